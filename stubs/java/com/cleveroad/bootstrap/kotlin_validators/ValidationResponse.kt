// Stand-in for Cleveroad's kotlin_validators ValidationResponse (the library is not served).
package com.cleveroad.bootstrap.kotlin_validators

/**
 * The result of a check: whether the text passed, and the message to show when it did not.
 */
interface ValidationResponse {
    val isValid: Boolean
    val errorMessage: String?
}

/**
 * A response with the given values; valid responses carry no message.
 */
data class ValidationResponseImpl(
    override val isValid: Boolean,
    override val errorMessage: String? = null
) : ValidationResponse
