/*
 * Host activity contract notified after a photo comment is sent successfully.
 */
package com.dalrarel.ui.screens.main.photo.comment_photo

interface CommentPhotoCallback {
    fun onComment()
}
