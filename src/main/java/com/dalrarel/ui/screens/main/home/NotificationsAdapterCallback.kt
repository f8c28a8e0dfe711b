/*
 * Receives the notification the user tapped in the notifications list.
 */
package com.dalrarel.ui.screens.main.home

import com.dalrarel.models.notifications.Notification

interface NotificationsAdapterCallback {
    fun onClickItem(notification: Notification)
}
