package com.dalrarel.ui.screens.auth.forgot_password

/**
 * Provides callback method for logic in forgot password
 */
interface ForgotPasswordCallback {
    /**
     * Implemented by the host context; asked to return to sign in.
     */
    fun onBackToSignInFragment()
}
