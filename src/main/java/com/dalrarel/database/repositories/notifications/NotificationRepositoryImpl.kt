/*
 * Persists and reads notifications through a database DAO. One converter turns domain
 * Notifications into table rows for writes, and a separate relation converter turns query results
 * back into Notifications for reads. Writes wrap the input in a Flowable, run the DAO call when
 * subscribed, then emit the original input, so the DAO's return value never reaches the caller.
 * Reads turn the DAO query into a Flowable and compose the relation converter onto it. The DAO
 * comes from DatabaseCreator when the singleton is first accessed.
 */
package com.dalrarel.database.repositories.notifications

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.notifications.NotificationDBConverterImpl
import com.dalrarel.database.converters.notifications.NotificationRelationDbConverterImpl
import com.dalrarel.database.dao.notifications.NotificationDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.notifications.NotificationDb
import com.dalrarel.models.notifications.Notification
import io.reactivex.Flowable

object NotificationRepositoryImpl
    : BaseRepository<Notification, NotificationDb, Long>(),
        NotificationRepository {


    override val dao: NotificationDao = DatabaseCreator.database.notificationDao()

    override val converter: NotificationDBConverterImpl = NotificationDBConverterImpl()

    // Used only on the read path; writes go through converter.
    private val notificationsRelationConverter: NotificationRelationDbConverterImpl =
            NotificationRelationDbConverterImpl()

    override fun saveNotification(notification: Notification): Flowable<Notification> {

        return Flowable.just(notification)
                .doOnNext {

                    dao.insert(converter.convertInToOut(it))

                }
                .map { notification }
    }

    override fun saveNotificationList(notificationsList: List<Notification>): Flowable<List<Notification>> {

        return Flowable.just(notificationsList)
                .map {

                    // The whole list goes to the DAO in a single insertAll call, spread from an
                    // array, and an empty list still reaches the DAO.
                    dao.insertAll(*converter.convertListInToOut(it).toTypedArray())
                }
                .map {

                    notificationsList

                }

    }

    override fun getNotificationById(id: Long): Flowable<Notification> {

        return dao.getById(id).toFlowable()
                .compose(notificationsRelationConverter.singleINtoOUT())

    }

    override fun getNotificationList(): Flowable<List<Notification>> {


        return dao.getAllNotifications().toFlowable()
                .compose(notificationsRelationConverter.listINtoOUT())

    }

    override fun updateNotification(notification: Notification): Flowable<Notification> {

        return Flowable.just(notification)
                .map {

                    dao.update(converter.convertInToOut(it))

                }
                .map { notification }

    }

    override fun deleteAll(): Flowable<Unit> {

        return Flowable.just(Unit)
                .map { dao.deleteAll() }

    }


}
