package com.dalrarel

/**
 * Key names for stored values: session tokens and their expiry times, user id and role, first-run
 * and tutorial flags, counters and cached ids, plus two default values.
 */
object Preferences {
    /**
     * EMPTY_STRING and DEFAULT_LONG_VALUE are default values, not keys.
     */
    internal const val EMPTY_STRING = ""
    internal const val SCHOOL_NAME = "SCHOOL_NAME"
    internal const val TOKEN = "TOKEN"
    internal const val REFRESH_TOKEN = "REFRESH_TOKEN"
    /**
     * The key text is TOKEN_EXP_A, unlike the refresh token expiry key, which ends in EXP_AT.
     */
    internal const val TOKEN_EXP_A = "TOKEN_EXP_A"
    internal const val REFRESH_TOKEN_EXP_AT = "REFRESH_TOKEN_EXP_AT"
    internal const val USER_ID = "USER_ID"
    internal const val TUTORIAL_SHOWN = "TUTORIAL_SHOWN"
    internal const val ROLE = "ROLE"
    internal const val FIRST_OPEN = "FIRST_OPEN"
    internal const val UNIQUE_ID = "UNIQUE_ID"
    internal const val SIGN_UP_COUNTER = "SIGN_UP_COUNTER"
    internal const val OPEN_EVENTS_FROM_MENU = "OPEN_EVENTS_FROM_MENU"
    internal const val FIRST_CALENDAR_OPEN = "FIRST_CALENDAR_OPEN"
    internal const val LAST_GUEST_TOKEN = "LAST_GUEST_TOKEN"
    internal const val USER_ACCOUNT = "USER_ACCOUNT"
    internal const val CALENDARS_SIZE = "CALENDARS_SIZE"
    internal const val LAST_EVENT_ID = "LAST_EVENT_ID"
    /**
     * A negative default, so a missing long reads as -1 rather than 0.
     */
    internal const val DEFAULT_LONG_VALUE = - 1L
}
