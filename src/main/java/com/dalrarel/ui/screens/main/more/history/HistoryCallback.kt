/*
 * Navigation hooks for the history screen: period change and notification details.
 */
package com.dalrarel.ui.screens.main.more.history

import com.dalrarel.models.notifications.Notification

interface HistoryCallback {

    fun openChangePeriodFragment()

    fun openNotificationsDetails(notificationModel: Notification)
}
