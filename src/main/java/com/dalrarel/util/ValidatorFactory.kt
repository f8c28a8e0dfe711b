package com.dalrarel.util

import android.content.Context
import android.util.Patterns
import com.cleveroad.bootstrap.kotlin_validators.MatchValidator
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponseImpl
import com.cleveroad.bootstrap.kotlin_validators.Validator
import com.dalrarel.R

/**
 * Validators of the sign in, forgot password and change password forms. Messages are read from
 * [Context] when a check fails, so they follow the current app language.
 */
object ValidatorFactory {

    private const val MIN_PASSWORD_LENGTH = 6

    /**
     * Fails on an empty text or one that is not an email address.
     */
    fun emailValidator(context: Context): Validator = object : Validator {
        override fun validate(text: CharSequence?): ValidationResponse = when {
            text.isNullOrBlank() -> invalid(context, R.string.empty_field)
            !Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches() -> invalid(context, R.string.error_invalid_email)
            else -> ValidationResponseImpl(true)
        }
    }

    /**
     * Fails on an empty password or one shorter than [MIN_PASSWORD_LENGTH] characters.
     */
    fun passwordValidator(context: Context): Validator = object : Validator {
        override fun validate(text: CharSequence?): ValidationResponse = when {
            text.isNullOrEmpty() -> invalid(context, R.string.empty_field)
            text.length < MIN_PASSWORD_LENGTH -> invalid(context, R.string.error_invalid_password)
            else -> ValidationResponseImpl(true)
        }
    }

    /**
     * Fails when the confirmation differs from the password.
     */
    fun matchPasswordValidator(context: Context): MatchValidator = object : MatchValidator {
        override fun validate(text: CharSequence?, confirmText: CharSequence?): ValidationResponse =
                if (text.toString() == confirmText.toString()) ValidationResponseImpl(true)
                else invalid(context, R.string.error_password_confirm_match)
    }

    private fun invalid(context: Context, messageRes: Int) = ValidationResponseImpl(false, context.getString(messageRes))
}
