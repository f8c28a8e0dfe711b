/*
 * Receives the Notification behind a tapped row of the history list.
 */
package com.dalrarel.ui.screens.main.more.history

import com.dalrarel.models.notifications.Notification

interface HistoryAdapterCallback {

    fun onClickItem(notification: Notification)
}
