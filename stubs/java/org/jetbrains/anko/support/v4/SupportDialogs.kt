// Stand-in for Anko's support-fragment helpers in org.jetbrains.anko.support.v4 (Anko is not served).
package org.jetbrains.anko.support.v4

import android.app.ProgressDialog
import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.indeterminateProgressDialog as contextProgressDialog
import org.jetbrains.anko.toast as contextToast

/**
 * Shows a spinning progress dialog in the fragment's activity and returns it.
 */
fun Fragment.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null,
                                         init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
        requireActivity().contextProgressDialog(message, title, init)

fun Fragment.toast(message: CharSequence): Toast = requireActivity().contextToast(message)
