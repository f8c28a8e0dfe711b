/*
 * Fetches notification pages, current or historical, from the network module and writes each
 * received list into the local notification repository, returning what the repository emits rather
 * than the raw network result. The singleton object gives BaseProvider its repository, network
 * module and blank model through the three init overrides. Both fetch methods share one chain:
 * request, then error mapping, then save.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.notifications.NotificationRepositoryImpl
import com.dalrarel.models.notifications.Notification
import com.dalrarel.models.notifications.NotificationModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.NotificationsModule
import com.dalrarel.network.modules.NotificationsModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable
import org.joda.time.DateTime

object NotificationsProviderImpl : BaseProvider<Notification, Long, NotificationsModule, NotificationRepositoryImpl>(), NotificationsProvider {

    override fun initRepository(): NotificationRepositoryImpl = DatabaseModuleImpl.notificationRepository

    override fun initNetworkModule(): NotificationsModuleImpl = SNetworkModule.notificationsModule

    override fun initNewModel(): Notification = NotificationModel()

    /**
     * The error handler sits before flatMap, so the save step also receives whatever rxParseError
     * yields in place of a failed request.
     */
    override fun getNotifications(limit: Int, offset: Int): Flowable<List<Notification>> {
        return networkModule.getNotificationsList(limit, offset)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.saveNotificationList(it) }
    }

    override fun getNotificationsHistory(limit: Int, offset: Int, fromDate: DateTime?, toDate: DateTime?): Flowable<List<Notification>> {
        return networkModule.getNotificationsHistoryList(limit, offset, fromDate, toDate)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.saveNotificationList(it) }
    }
}
