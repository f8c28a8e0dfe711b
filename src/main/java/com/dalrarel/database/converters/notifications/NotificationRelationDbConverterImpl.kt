/*
 * Converts between the Notification model and NotificationRelation, which pairs a notification row
 * with its category rows. Reading rebuilds the notification fields and converts the categories
 * through a CategoryDBConverterImpl. Writing only wraps a NotificationDb built from the model.
 */
package com.dalrarel.database.converters.notifications

import com.dalrarel.database.tables.notifications.NotificationDb
import com.dalrarel.database.tables.notifications.NotificationRelation
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.notifications.Notification
import com.dalrarel.models.notifications.NotificationModel

class NotificationRelationDbConverterImpl : BaseConverter<Notification, NotificationRelation>(),
    NotificationRelationDbConverter {

    /**
     * Created once per instance and reused for every relation read.
     */
    private val categoriesDBConverter = CategoryDBConverterImpl()

    override fun processConvertInToOut(inObject: Notification): NotificationRelation {
        // Only the notification row is passed; the model's categories are not copied into the
        // relation.
        return NotificationRelation(
            NotificationDb(
                inObject.id,
                inObject.adminId,
                inObject.schoolId,
                inObject.name,
                inObject.text,
                inObject.schedule,
                inObject.sentAt,
                inObject.createdAt,
                inObject.updatedAt
            )
        )

    }

    override fun processConvertOutToIn(outObject: NotificationRelation): NotificationModel {
        // notification is nullable, so a relation without one yields a model whose nine fields are
        // all null while its categories are still converted.
        return NotificationModel(
            id = outObject.notification?.id,
            adminId = outObject.notification?.adminId,
            schoolId = outObject.notification?.schoolId,
            name = outObject.notification?.name,
            text = outObject.notification?.text,
            schedule = outObject.notification?.schedule,
            sentAt = outObject.notification?.sentAt,
            createdAt = outObject.notification?.createdAt,
            updatedAt = outObject.notification?.updatedAt,
            categories = categoriesDBConverter.convertListOutToIn(outObject.categories)
        )
    }
}
