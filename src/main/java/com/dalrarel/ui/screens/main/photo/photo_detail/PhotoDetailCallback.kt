/*
 * Contract a host must implement to receive photo report requests by id.
 */
package com.dalrarel.ui.screens.main.photo.photo_detail

interface PhotoDetailCallback {
    fun reportPhoto(photoId: Long)
}
