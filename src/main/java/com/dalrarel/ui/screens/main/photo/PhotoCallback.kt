/*
 * Asks the host to show a report dialog or open photo details.
 */
package com.dalrarel.ui.screens.main.photo

import com.dalrarel.models.photo.Photo

interface PhotoCallback {
    fun showReportDialog(photoId: Long)
    fun openPhotoDetail(photo: Photo)
}
