/*
 * The two destinations the splash screen can route to after checking the session.
 */
package com.dalrarel.ui.screens.splash

enum class ScreenType {
    AUTH, MAIN
}
