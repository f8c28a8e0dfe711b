package com.dalrarel.ui.screens.main.more.settings.change_language

/**
 * Callback for Change Language Setting Fragment
 */
interface ChangeLanguageCallback {

    /**
     * Invoked after the chosen language has been saved to preferences.
     */
    fun changeLang()
}
