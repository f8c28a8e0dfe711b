/*
 * Holds one validation error's code, key and message, all nullable.
 */
package com.dalrarel.network.exceptions

class ValidationError(
        var code: Int?,
        var key: String?,
        var message: String?
)
