// Stand-in for Cleveroad's kotlin_validators Validator (the library is not served).
package com.cleveroad.bootstrap.kotlin_validators

/**
 * Checks one text, for example an email or a password.
 */
interface Validator {
    fun validate(text: CharSequence?): ValidationResponse
}

/**
 * Checks a text against its repetition, for example a password and its confirmation.
 */
interface MatchValidator {
    fun validate(text: CharSequence?, confirmText: CharSequence?): ValidationResponse
}
