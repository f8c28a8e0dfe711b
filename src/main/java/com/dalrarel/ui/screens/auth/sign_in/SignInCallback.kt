/*
 * Declares the navigation actions that the sign-in screen asks its host activity to perform.
 */
package com.dalrarel.ui.screens.auth.sign_in

interface SignInCallback {
    fun openHomeScreen()
    fun openForgotPassword()
    fun openChangeLanguageScreen()
}
