/*
 * Contract for paged notification lists, plus a history list that optional start and end dates can
 * narrow.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.notifications.Notification
import io.reactivex.Flowable
import org.joda.time.DateTime

interface NotificationsModule {

    fun getNotificationsList(limit: Int, offset: Int): Flowable<List<Notification>>

    fun getNotificationsHistoryList(limit: Int, offset: Int, fromDate: DateTime?, toDate: DateTime?): Flowable<List<Notification>>

}
