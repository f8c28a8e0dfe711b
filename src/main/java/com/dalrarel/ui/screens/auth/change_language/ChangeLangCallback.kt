/*
 * Callbacks that the host context implements so the language screen can request navigation and
 * alerts.
 */
package com.dalrarel.ui.screens.auth.change_language

interface ChangeLangCallback {
    fun showChangePasswordAlert()
    fun changeLangAuth()
    fun openTutorialScreen()
    fun openChangePassword()
}
