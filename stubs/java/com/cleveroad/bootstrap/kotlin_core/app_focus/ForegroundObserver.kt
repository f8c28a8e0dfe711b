// Stand-in for cleveroad kotlin_core's ForegroundObserver, which is not served.
package com.cleveroad.bootstrap.kotlin_core.app_focus

/**
 * Hears when the app goes to the foreground or the background.
 */
interface ForegroundObserver {
    fun onForegroundStateChanged(isForeground: Boolean)
}
