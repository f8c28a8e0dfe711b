/*
 * Builds a Uri for a file: a FileProvider content Uri under the given authority on Nougat and
 * later, otherwise a plain file Uri.
 */
package com.cleveroad.bootstrap.kotlin_core.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

fun File.getUri(context: Context, authority: String): Uri {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> FileProvider.getUriForFile(context, authority, this)
        else -> Uri.fromFile(this)
    }
}
