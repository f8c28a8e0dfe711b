/*
 * Navigation hooks that the hosting context implements for the three exits of role selection.
 */
package com.dalrarel.ui.screens.auth.choose_role

interface ChooseRoleCallback {
    fun openLanguageScreen(role:Int)
    fun openHomeScreen()
    fun openLoginScreen()
}
