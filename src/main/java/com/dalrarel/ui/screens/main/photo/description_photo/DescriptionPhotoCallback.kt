/*
 * Host contract for being told a described photo was posted.
 */
package com.dalrarel.ui.screens.main.photo.description_photo

interface DescriptionPhotoCallback {
    fun onPostPhoto()
}
