package com.dalrarel

/**
 * Push notification constants: the channel's id, name and description, push type strings, data
 * payload keys, a vibration interval and request codes.
 */
object FireBase {
    internal const val CHANNEL_ID = "School App ID"
    internal const val CHANNEL_NAME = "School App Chanel"
    internal const val CHANNEL_DESCRIPTION = "School App Push Notifications"
    /**
     * Push type identifiers; any change to these strings changes the exact text the code compares
     * or sends.
     */
    internal const val NEW_EVENT = "new-event"
    internal const val NEW_NEWSLETTER = "new-newsletter"
    internal const val NEW_NOTIFICATION = "new-notification"
    internal const val NEW_NOTIFICATION_CATEGORY = "new-notifications-category"
    internal const val DELETE_EVENT = "delete-event"
    internal const val NEW_PHOTOS = "new-photos"
    /**
     * NAME and ID are key strings, not values; ID is spelled deleted_event_id.
     */
    internal const val NAME = "event_name"
    internal const val ID = "deleted_event_id"
    internal const val PUSH_DATA_EVENT_KEY = "event"
    internal const val PUSH_DATA_CALENDAR_ID_KEY = "calendarId"
    internal const val PUSH_VIBRO_INTERVAL = 300L
    internal const val MAIN_ACTIVITY_REQUEST_CODE = 11
    internal const val DEVICE_FLAG = 2
}
