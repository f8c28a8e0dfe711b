package com.dalrarel.ui.screens.main.more.settings

/**
 * SettingsFragment callback to pass events to parent Activity
 */
interface SettingsCallback {

    /**
     * Action to open change language screen
     */
    fun onOpenChangeLanguage()

    /**
     * Action to open change password screen
     */
    fun onOpenChangePassword()

    /**
     * Action to open help screen
     */
    fun onOpenHelp()

    /**
     * Action to open tutorial
     */
    fun onOpenTutorial()
}
