/*
 * Declares reactive operations for notifications: saving one or a list, updating, reading one by
 * id or all, and deleting every row, each result delivered as a Flowable.
 */
package com.dalrarel.database.repositories.notifications

import com.dalrarel.models.notifications.Notification
import io.reactivex.Flowable

interface NotificationRepository {

    fun saveNotification(notification: Notification): Flowable<Notification>

    fun saveNotificationList(notificationsList: List<Notification>): Flowable<List<Notification>>

    fun updateNotification(notification: Notification): Flowable<Notification>

    fun getNotificationById(id: Long): Flowable<Notification>

    fun getNotificationList(): Flowable<List<Notification>>

    fun deleteAll(): Flowable<Unit>

}
