package com.dalrarel

/**
 * App-wide constants: list start position, day flags, timing delays, email intent pieces, image
 * size limit, theme override flags, bounds offsets and the share MIME type.
 */
object General {
    internal const val START_RECYCLER_POSITION = 0
    internal const val TODAY_FLAG = 0
    internal const val YESTERDAY_FLAG = 1
    internal const val MONTH_KEY = 30
    internal const val SPACE = " "
    internal const val EMPTY_STRING_VALUE = ""
    internal const val SPLASH_SHOW_TIME = 2L
    internal const val SEARCH_DELAY_MILLIS = 1200L
    /**
     * URI scheme prefix; an email address is appended directly after the colon.
     */
    internal const val MAIL_TO_SCHEME = "mailto:"
    /**
     * Component name in package/.Class form, where the leading dot makes the class name relative
     * to the package.
     */
    internal const val EMAIL_FALLBACK_ACTIVITY = "com.android.fallback/.Fallback"
    /**
     * 10 MB in bytes.
     */
    internal const val MAX_SIZE_IMAGE = 10.0 * 1024 * 1024
    /**
     * MAX_SIZE_IMAGE above is a Double, 10485760.0, so byte counts compared with it are widened to
     * Double.
     */
    internal const val OVERRIDE_CUSTOM_THEME = 0
    internal const val OVERRIDE_THEME = 1
    internal const val BOUNDS_DIMEN_LEFT = 0
    internal const val BOUNDS_DIMEN_TOP = 0
    internal const val ITEM_OPEN_DELAY = 300L        // in milliseconds.
    internal const val INTENT_SHARE_LINKS_TYPE = "text/plain"
}
