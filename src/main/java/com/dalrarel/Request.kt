package com.dalrarel

/**
 * Request codes for activity results and permission prompts; each value differs, so a result
 * callback can tell which request returned.
 */
internal object Request {

    internal const val REQUEST_INTENT_CAMERA = 0
    internal const val REQUEST_INTENT_GALLERY = 1
    internal const val REQUEST_PERMISSION_CAMERA = 2
    internal const val REQUEST_PERMISSION_GALLERY = 3
    internal const val REQUEST_PERMISSION_CALENDAR = 4
    internal const val REQUEST_INTENT_ACCOUNT = 5
    /**
     * Custom tabs use 100, clear of the 0 to 5 range used above.
     */
    internal const val REQUEST_CUSTOM_TABS = 100

}
