package com.dalrarel.ui.screens.auth.forgot_password

/**
 * Holds the email of a forgot password request
 */
class ForgotPasswordWrapper(val email: String)
