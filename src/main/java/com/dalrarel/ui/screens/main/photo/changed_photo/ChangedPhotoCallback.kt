/*
 * Host activity contract that receives the photo path when the user confirms it.
 */
package com.dalrarel.ui.screens.main.photo.changed_photo

interface ChangedPhotoCallback {
    fun setDataToAddDescriptionFragment(photoPath: String)
}
