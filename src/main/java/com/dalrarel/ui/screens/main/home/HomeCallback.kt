/*
 * Lets the host of the home screen open a tapped notification's details.
 */
package com.dalrarel.ui.screens.main.home

import com.dalrarel.models.notifications.Notification

interface HomeCallback {
    fun openNotificationsDetails(notificationModel: Notification)
}
