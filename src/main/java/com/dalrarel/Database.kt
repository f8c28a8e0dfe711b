/*
 * Holds the database schema version and the table names that database code refers to, as
 * compile-time constants.
 */
package com.dalrarel

object Database {
    /**
     * As a const val this is inlined at each use, so any code that reads it must be recompiled
     * when it changes.
     */
    internal const val DB_VERSION = 10
    internal const val EVENT_TABLE = "event_table"
    internal const val PHOTO_TABLE = "photo_table"
    internal const val LINK_TABLE = "link_table"
    internal const val NEWSLETTER_TABLE = "newsletter_table"
    internal const val NEWSLETTERS_PHOTO_TABLE = "newsletters_photo_table"
    internal const val NEWSLETTERS_LINK_TABLE = "newsletters_link_table"
    /**
     * From here on the stored table names differ from the constant names, for example
     * CATEGORY_TABLE is notifications_category, so SQL must use the constant's value.
     */
    internal const val CATEGORY_TABLE = "notifications_category"
    internal const val CATEGORY_CUSTOMIZE_TABLE = "category_customize"
    internal const val NOTIFICATION_TABLE = "notification"
    internal const val CONTACT_TABLE = "contact_table"
    internal const val SCHOOL_TABLE = "school"
    internal const val LOGO_TABLE = "schools_logo"
    internal const val USER_TABLE = "user"
    internal const val GUEST_TABLE = "guest"
}
