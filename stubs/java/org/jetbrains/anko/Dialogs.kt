// Stand-in for Anko's dialog helpers in org.jetbrains.anko (Anko is not served).
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

/**
 * Collects the title and buttons of an alert; [show] builds and shows it.
 */
class AlertBuilder(private val ctx: Context) {

    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence = ""
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var message: CharSequence = ""
        set(value) {
            field = value
            builder.setMessage(value)
        }

    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

/**
 * An alert with the message from [messageResource]; buttons and title are set in [init].
 */
fun Context.alert(@StringRes messageResource: Int, @StringRes titleResource: Int? = null,
                  init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    return AlertBuilder(this).apply {
        message = getString(messageResource)
        titleResource?.let { title = getString(it) }
        init?.invoke(this)
    }
}

/**
 * Shows a spinning progress dialog and returns it.
 */
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null,
                                        init: (ProgressDialog.() -> Unit)? = null): ProgressDialog {
    return ProgressDialog(this).apply {
        isIndeterminate = true
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
        message?.let { setMessage(it) }
        title?.let { setTitle(it) }
        init?.invoke(this)
        show()
    }
}

/**
 * The same for a support fragment, shown in its activity.
 */
fun Fragment.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null,
                                         init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
        requireActivity().indeterminateProgressDialog(message, title, init)
