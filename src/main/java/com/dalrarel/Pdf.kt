package com.dalrarel

/**
 * Keys under which a PDF's path and MIME type are passed.
 */
object Pdf {
    const val PDF_PATH_KEY = "PATH"
    const val PDF_PATH_MIMETYPE = "MIMETYPE"
}
