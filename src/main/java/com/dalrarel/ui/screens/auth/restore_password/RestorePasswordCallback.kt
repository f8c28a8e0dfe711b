/*
 * Declares the callback a restore-password screen uses to ask its host to return to sign-in.
 */
package com.dalrarel.ui.screens.auth.restore_password

interface RestorePasswordCallback {
    fun onBackToSignInFragment()
}
