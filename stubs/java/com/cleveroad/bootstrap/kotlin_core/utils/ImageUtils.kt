// Stand-in for Cleveroad's kotlin_core ImageUtils (not among this project's kotlin_core files).
package com.cleveroad.bootstrap.kotlin_core.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtils {

    /**
     * Bytes per pixel of the ARGB_8888 bitmaps BitmapFactory decodes to.
     */
    private const val BYTES_PER_PIXEL = 4

    /**
     * Decodes the image file behind a file [uri] into a bitmap of at most [maxSize] bytes,
     * scaling it down when it is larger. Null when the file is missing or not an image.
     */
    fun compressImageFromUri(uri: Uri, maxSize: Double): Bitmap? {
        val path = uri.checkRealFilePath() ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Subsampling by powers of two saves memory while the result stays above the limit; the
        // exact fit is made by scaling afterwards.
        var sampleSize = 1
        while (bytesOf(bounds.outWidth / (sampleSize * 2), bounds.outHeight / (sampleSize * 2)) >= maxSize) {
            sampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: return null
        if (bytesOf(bitmap.width, bitmap.height) <= maxSize) return bitmap
        val scale = Math.sqrt(maxSize / bytesOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, (bitmap.width * scale).toInt()), Math.max(1, (bitmap.height * scale).toInt()), true)
        if (scaled !== bitmap) bitmap.recycle()
        return scaled
    }

    private fun bytesOf(width: Int, height: Int): Double = width.toDouble() * height * BYTES_PER_PIXEL

    /**
     * Turns [bitmap] upright by the EXIF orientation of the file at [imagePath]; returned as is when
     * the file has no orientation or cannot be read.
     */
    fun modifyImageToNormalOrientation(bitmap: Bitmap, imagePath: String): Bitmap {
        val orientation = try {
            ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> matrix.apply { setRotate(90f); postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_TRANSVERSE -> matrix.apply { setRotate(270f); postScale(-1f, 1f) }
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Writes [bitmap] into [file], as PNG for a .png name and JPEG otherwise. False when there is
     * no file or writing fails.
     */
    fun saveBitmap(file: File?, bitmap: Bitmap): Boolean {
        file ?: return false
        val format = if (file.extension.equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * A camera intent that writes the photo into the file from [createFile], shared through the
     * FileProvider of [authority]. Null when no camera app answers or the file cannot be made.
     */
    fun createImagePickIntentFromCamera(context: Context, createFile: () -> File?, authority: String): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(context.packageManager) == null) return null
        val file = try {
            createFile()
        } catch (e: IOException) {
            null
        } ?: return null
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file.getUri(context, authority))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return intent
    }

    /**
     * A new empty .jpg file in the app's own pictures folder, or in the shared app folder of
     * [FileUtils.getAppDirectory] when [inAppDirectory] is true.
     */
    @Throws(IOException::class)
    fun createImageFileTemp(context: Context, inAppDirectory: Boolean): File {
        val directory = (if (inAppDirectory) FileUtils.getAppDirectory(context)
        else context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                ?: throw IOException("No storage for pictures")
        if (!directory.exists() && !directory.mkdirs()) throw IOException("Cannot create $directory")
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("IMG_${stamp}_", ".jpg", directory)
    }
}
