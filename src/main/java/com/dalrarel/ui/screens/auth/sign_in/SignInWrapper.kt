/*
 * Immutable pair of the credentials passed from signIn to login.
 */
package com.dalrarel.ui.screens.auth.sign_in

data class SignInWrapper(val email: String, val password: String)
