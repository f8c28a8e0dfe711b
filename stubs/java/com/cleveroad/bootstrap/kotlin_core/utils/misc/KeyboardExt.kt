// Stand-in for Cleveroad's kotlin_core keyboard helper (not among this project's kotlin_core files).
package com.cleveroad.bootstrap.kotlin_core.utils.misc

import android.content.Context
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of the fragment's window. Does nothing while detached.
 */
fun Fragment.hideKeyboard() {
    val activity = activity ?: return
    val windowToken = (activity.currentFocus ?: view)?.windowToken ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
}
