/*
 * Actions the More screen hands to its host: opening each sub-screen and logging out.
 */
package com.dalrarel.ui.screens.main.more

interface MoreCallback {
    fun onOpenSettings()

    fun onOpenQuickLinks()

    fun onOpenNewsletters()

    fun onOpenNotificationsHistory()

    fun onOpenCustomizeNotifications()

    fun onLogout()
}
