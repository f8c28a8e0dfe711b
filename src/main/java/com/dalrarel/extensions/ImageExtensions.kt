package com.dalrarel.extensions

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/* =========================================================================== *
 * ============================= Image Extension Functions ================= *
 * =========================================================================== */

/**
 * Loads [url] (a web address or a file path) cropped to a circle. [placeholder] shows while it
 * loads, [errorImage] when there is nothing to load or the load fails.
 */
fun ImageView.loadCircularImage(url: String?, @DrawableRes placeholder: Int, @DrawableRes errorImage: Int = placeholder) {
    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .placeholder(placeholder)
                    .error(errorImage)
                    .fallback(errorImage)
                    .transform(CircleCrop()))
            .into(this)
}

/**
 * Loads [url] cropped to fill the view, with corners rounded by [radius] pixels.
 */
fun ImageView.loadRoundedImage(url: String, @DrawableRes placeholder: Int, radius: Int) {
    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transforms(CenterCrop(), RoundedCorners(radius)))
            .into(this)
}

/**
 * Like [loadRoundedImage], but the whole picture is shown: it is scaled to fit, not cropped.
 */
fun ImageView.loadRoundedImageFullSize(url: String, @DrawableRes placeholder: Int, radius: Int) {
    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transforms(FitCenter(), RoundedCorners(radius)))
            .into(this)
}
