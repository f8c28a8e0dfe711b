/*
 * Shows newsletter photos in a RecyclerView, one rounded image per row. The adapter inflates
 * item_newsletters_photo through the holder's newInstance factory. On each bind it takes the item
 * at that position from the base adapter's data and hands it to the holder, which loads the photo
 * into its ImageView.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cleveroad.bootstrap.kotlin_core.adapters.BaseRecyclerViewAdapter
import com.dalrarel.R
import com.dalrarel.extensions.loadRoundedImage
import com.dalrarel.getDimensionPixelSizeApp
import com.dalrarel.models.newsletter.NewslettersPhoto

class NewslettersPhotoAdapter(context: Context, data: List<NewslettersPhoto>) : BaseRecyclerViewAdapter<NewslettersPhoto, NewslettersPhotoAdapter.ViewHolder>(context, data) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without ivPhoto fail as soon as a holder is created rather than
         * later during a bind.
         */
        private val ivPhoto: ImageView = itemView.findViewById<ImageView>(R.id.ivPhoto)!!

        fun bind(newslettersPhoto: NewslettersPhoto) {
            // A null photo loads nothing and clears what a recycled row showed.
            newslettersPhoto.photo?.let {
                ivPhoto.loadRoundedImage(it, R.drawable.gradient_navheader_rich_electric_blue_dark_turquoise, getDimensionPixelSizeApp(R.dimen.photo_radius))
            } ?: Glide.with(ivPhoto.context).clear(ivPhoto)
        }

        companion object {
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
                // attachToRoot is false because the RecyclerView adds the row itself; parent is
                // passed only so the row's layout params are resolved against it.
                return ViewHolder(inflater.inflate(R.layout.item_newsletters_photo, parent, false))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.newInstance(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
