/*
 * Resolves content, document or file Uris to filesystem paths, and creates an app folder on
 * external storage. getSmartFilePath sends pre-KitKat Uris to a direct MediaStore DATA query and
 * all others to getPath. getPath routes document Uris by authority to helpers that turn the
 * document id into either a path or a MediaStore query. The queries from getPath and its helpers
 * all go through getDataColumn. An unmatched authority or scheme yields null.
 */
package com.cleveroad.bootstrap.kotlin_core.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import com.cleveroad.bootstrap.kotlin_core.R
import java.io.File

/**
 * Get paths from some Uri .
 */
@Suppress("DEPRECATION")
object FileUtils {

    /**
     * Gets the path of the file, for versions earlier than KitKat.
     *
     * @param context Context for the application.
     * @param uri The file Uri.
     * @return String with path.
     */
    private fun getPathDeprecated(context: Context, uri: Uri?): String? {
        // A null Uri returns null without querying; otherwise the first row's DATA column is read,
        // and an empty cursor gives null.
        uri ?: return null
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        return cursor?.use {
            it.takeIf { it.moveToFirst() }
                  ?.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
        }
    }

    /**
     * Gets the path of the file for any Android version.
     *
     * @param context Context for the application.
     * @param uri The file Uri.
     * @return String with path.
     */
    fun getSmartFilePath(context: Context, uri: Uri): String? = when {
        android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT -> getPathDeprecated(context, uri)
        else -> getPath(context, uri)
    }


    @Suppress("NAME_SHADOWING")
    @SuppressLint("NewApi")
    private fun getPath(context: Context, uri: Uri): String? {
        var selection: String?
        var selectionArgs: Array<String>?
        var path: String? = null
        val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        // Document Uris are checked before the generic content branch because they also use the
        // content scheme; a document Uri from an authority not listed here yields null rather than
        // falling through to that branch.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            when (uri.authority) {
                "com.android.externalstorage.documents" -> path = getExternalStorageDocumentsPathByUri(uri)
                "com.android.providers.downloads.documents" -> path = getDownloadDocumentsPathByUri(context, uri)
                "com.android.providers.media.documents" -> path = getMediaDocumentsPathByUri(context, uri)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            selection = null
            selectionArgs = null
            path = getDataColumn(context, uri, selection, selectionArgs)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File Uris need no lookup, so the Uri's own path is returned.
            path = uri.path
        }
        return path
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun getExternalStorageDocumentsPathByUri(uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        // Only the primary volume is mapped, so "primary:DCIM/a.jpg" becomes the external storage
        // directory plus "/DCIM/a.jpg"; any other volume id gives null.
        val split = separateColumnsOfDocument(docId).takeIf { "primary".equals(it[0], ignoreCase = true) }
        return split?.let { Environment.getExternalStorageDirectory().toString() + "/" + split[1] }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun getDownloadDocumentsPathByUri(context: Context, uri: Uri): String? {
        val contentUri = Uri.parse("content://downloads/public_downloads")
        // The document id is read as a numeric download row id and appended to the public
        // downloads Uri; a non-numeric id makes toLong throw NumberFormatException.
        val id = DocumentsContract.getDocumentId(uri).toLong()
        val contentUriWithId = ContentUris.withAppendedId(contentUri, id)
        val selection = null
        val selectionArgs = null
        return getDataColumn(context, contentUriWithId, selection, selectionArgs)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun getMediaDocumentsPathByUri(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = separateColumnsOfDocument(docId)
        // Document ids look like "image:1234", so match by the enum's value; another type gives null
        val contentUri = when (TypeMediaFile.values().firstOrNull { it.value == split[0] } ?: return null) {
            FileUtils.TypeMediaFile.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            FileUtils.TypeMediaFile.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            FileUtils.TypeMediaFile.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // For "image:1234", this queries the images table for the row whose _id is 1234.
        val selection = "_id=?"
        val selectionArgs = arrayOf(split[1])
        return getDataColumn(context, contentUri, selection, selectionArgs)
    }


    /**
     * Splits on ":" and drops trailing empty pieces, so "image:1234" gives [image, 1234], "a::"
     * gives [a] and "::" gives an empty array.
     */
    private fun separateColumnsOfDocument(document: String): Array<String> {
        val split = document.split(":")
                .let { it.takeUnless { it.isEmpty() } ?: emptyList() }
                .let { it.takeIf { it.any { it.isNotEmpty() } }?.run { subList(0, it.indexOfLast { it.isNotEmpty() } + 1) }
                        ?: emptyList() }
        return split.toTypedArray()
    }

    private fun getDataColumn(context: Context,
                              uri: Uri,
                              selection: String?,
                              selectionArgs: Array<String>?): String? {
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)

        val cursor: Cursor? = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        // use accepts a null cursor and closes a non-null one, including on the return from inside
        // the lambda, which the inline use permits. A cursor with no rows falls through to null.
        cursor.use {
            it.takeIf { it != null && it.moveToFirst() }
                  ?.let { return it.getString(it.getColumnIndexOrThrow(column)) }
        }
        return null
    }

    fun getAppDirectory(context: Context): File? {
        // The folder is named after the app_name string resource and sits directly under the
        // external storage root. mkdir is called only when the folder is missing, and the same
        // File is returned either way.
        val appDir = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name))
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        return appDir
    }

    /**
     * value holds the type prefix of media document ids, which is matched against the part before
     * the colon.
     */
    enum class TypeMediaFile(val value: String) {
        IMAGE("image"), VIDEO("video"), AUDIO("audio");
    }
}
