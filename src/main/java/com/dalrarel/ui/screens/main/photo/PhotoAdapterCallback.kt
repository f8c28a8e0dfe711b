/*
 * Receives the resolved Photo when its report, more or like control is tapped.
 */
package com.dalrarel.ui.screens.main.photo

import com.dalrarel.models.photo.Photo

interface PhotoAdapterCallback {
    fun onClickItemReport(photo: Photo)
    fun onClickItemMore(photo: Photo)
    fun onClickItemLike(photo: Photo)
}
