/*
 * Loads notifications through NotificationsApi in the current app language. It handles errors,
 * unwraps data and converts to Notification the same way the other modules do. The history call
 * first turns its optional date bounds into strings.
 */
package com.dalrarel.network.modules

import com.dalrarel.DatetimePattern
import com.dalrarel.models.notifications.Notification
import com.dalrarel.network.api.NotificationsApi
import com.dalrarel.network.bean.notifications.NotificationBean
import com.dalrarel.network.converters.notifications.NotificationBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class  NotificationsModuleImpl(private val api: NotificationsApi) : BaseRxModule<NotificationsApi, NotificationBean, Notification>(), NotificationsModule {

    companion object {
        /**
         * Created once from DatetimePattern.UPDATED_AT_DATE_PATTERN and shared by all instances;
         * Joda formatters are immutable, so sharing needs no locking.
         */
        private val DATE_FORMATTER = DateTimeFormat.forPattern(DatetimePattern.UPDATED_AT_DATE_PATTERN)
    }

    private val converter = NotificationBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    /**
     * PreferencesProvider.appLang is read when this method runs, not when the Flowable is
     * subscribed, so a language change after this call does not affect the request.
     */
    override fun getNotificationsList(limit: Int, offset: Int): Flowable<List<Notification>> = api.getNotifications(PreferencesProvider.appLang, limit, offset)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.listOUTtoIN())


    /**
     * A null fromDate or toDate is passed on as null; only a non-null date is printed with
     * DATE_FORMATTER.
     */
    override fun getNotificationsHistoryList(limit: Int, offset: Int, fromDate: DateTime?, toDate: DateTime?): Flowable<List<Notification>> = api
            .getNotificationsHistory(PreferencesProvider.appLang, limit, offset, fromDate?.let { DATE_FORMATTER.print(it) }, toDate?.let { DATE_FORMATTER.print(it) })
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.listOUTtoIN())
}
