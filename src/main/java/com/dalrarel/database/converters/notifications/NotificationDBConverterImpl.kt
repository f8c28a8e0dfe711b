/*
 * Converts notifications between the Notification model and the NotificationDb row, copying nine
 * fields each way. Categories are not part of this mapping: writing passes none to the row and
 * reading always attaches an empty list. The relation converter in this package is the one that
 * carries categories.
 */
package com.dalrarel.database.converters.notifications

import com.dalrarel.database.tables.notifications.NotificationDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.notifications.Category
import com.dalrarel.models.notifications.Notification
import com.dalrarel.models.notifications.NotificationModel

class NotificationDBConverterImpl : BaseConverter<Notification, NotificationDb>(),
    NotificationDBConverter {

    /**
     * Positional arguments must match NotificationDb's constructor order.
     */
    override fun processConvertInToOut(inObject: Notification): NotificationDb {
        return NotificationDb(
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

    }

    /**
     * The override narrows the return type to NotificationModel; emptyList keeps categories
     * non-null.
     */
    override fun processConvertOutToIn(outObject: NotificationDb): NotificationModel {
        return NotificationModel(
            outObject.id,
            outObject.adminId,
            outObject.schoolId,
            outObject.name,
            outObject.text,
            outObject.schedule,
            outObject.sentAt,
            outObject.createdAt,
            outObject.updatedAt,
            emptyList<Category>()
        )
    }

}
