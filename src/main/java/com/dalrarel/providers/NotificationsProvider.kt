/*
 * Contract over Provider<Notification, Long> for paged notifications and their paged history.
 */
package com.dalrarel.providers

import com.dalrarel.models.notifications.Notification
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable
import org.joda.time.DateTime

interface NotificationsProvider : Provider<Notification, Long>{
    fun getNotifications(limit: Int, offset: Int): Flowable<List<Notification>>
    /**
     * Both date bounds are nullable Joda DateTime values, so a history query may pass null for
     * either end.
     */
    fun getNotificationsHistory(limit: Int, offset: Int,
                        fromDate: DateTime?, toDate: DateTime?): Flowable<List<Notification>>
}
