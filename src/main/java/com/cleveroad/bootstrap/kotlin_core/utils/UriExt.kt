/*
 * Returns the URI's path only when a file exists there, otherwise null.
 */
package com.cleveroad.bootstrap.kotlin_core.utils

import android.net.Uri

import java.io.File

fun Uri.checkRealFilePath(): String? {
    val path = this.path
    return if (path != null && File(path).exists()) path else null
}
