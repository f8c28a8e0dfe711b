/*
 * Maps a notification between NotificationBean and the Notification model, copying its scalar
 * fields directly and handing the categories list to a CategoryBeanConverterImpl in both
 * directions. The inbound path builds a NotificationModel and the outbound path a
 * NotificationBean. The nested converter is held lazily, so it is created once per instance on the
 * first conversion.
 */
package com.dalrarel.network.converters.notifications

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.notifications.Notification
import com.dalrarel.models.notifications.NotificationModel
import com.dalrarel.network.bean.notifications.NotificationBean

/**
 * An implementation of [Notification] ([BaseConverter] realisation) based on [BaseConverter].
 * Implements the [NotificationBeanConverter].
 */
class NotificationBeanConverterImpl : BaseConverter<NotificationBean, Notification>(),
    NotificationBeanConverter {

    /**
     * Created on first access with Kotlin's default synchronized lazy, then reused for every later
     * conversion made by this instance.
     */
    private val categoriesBeanConverter by lazy { CategoryBeanConverterImpl() }

    /**
     * Scalar fields are assigned as is, but the categories list goes through the category
     * converter's inherited list method instead of being passed through.
     */
    override fun processConvertInToOut(inObject: NotificationBean): NotificationModel {
        return NotificationModel(
            id = inObject.id,
            adminId = inObject.adminId,
            schoolId = inObject.schoolId,
            name = inObject.name,
            text = inObject.text,
            schedule = inObject.schedule,
            sentAt = inObject.sentAt,
            createdAt = inObject.createdAt,
            updatedAt = inObject.updatedAt,
            categories = categoriesBeanConverter.convertListInToOut(inObject.categories)
        )
    }

    /**
     * Mirror of the inbound mapping; categories are turned back into beans with the category
     * converter's out-to-in list method.
     */
    override fun processConvertOutToIn(outObject: Notification): NotificationBean {
        return NotificationBean(
            id = outObject.id,
            adminId = outObject.adminId,
            schoolId = outObject.schoolId,
            name = outObject.name,
            text = outObject.text,
            schedule = outObject.schedule,
            sentAt = outObject.sentAt,
            createdAt = outObject.createdAt,
            updatedAt = outObject.updatedAt,
            categories = categoriesBeanConverter.convertListOutToIn(outObject.categories)
        )
    }

}
