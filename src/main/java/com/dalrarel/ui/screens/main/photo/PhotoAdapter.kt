/*
 * Binds paged Photo items into cards that show a title, a rounded image, the like state and
 * counter, a date and a description. Each Holder reports taps by adapter position to the adapter
 * through AdapterCallback. The adapter turns the position into its Photo and forwards it to a
 * weakly held PhotoAdapterCallback. A first payload of true redraws only the like icon and counter
 * instead of rebinding the whole card.
 */
package com.dalrarel.ui.screens.main.photo

import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.getDimensionPixelSizeApp
import com.dalrarel.extensions.loadRoundedImage
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.base.adapter.BasePagedRecyclerViewAdapter
import com.dalrarel.util.getDisplayedDate
import java.lang.ref.WeakReference
import org.joda.time.DateTime

class PhotoAdapter(context: Context,
                   diffCallback: DiffCallback<Photo>,
                   callback: PhotoAdapterCallback) : BasePagedRecyclerViewAdapter<Photo, PhotoAdapter.Holder>(context, diffCallback), AdapterCallback {
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are dropped.
     */
    private val weakRefCallback = WeakReference<PhotoAdapterCallback>(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The adapter passes itself as each holder's AdapterCallback, so clicked positions come
        // back to the three onClick methods below.
        return Holder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = getItem(position)
        // getItem can return null, and in that case the holder is left with whatever it showed
        // before.
        if (model != null) {
            holder.bind(model)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {

        // Only the first payload is checked: [true] updates just the like views, while an empty
        // list or [false] falls through to super.
        val areEqual = payloads.firstOrNull()
        if (areEqual is Boolean && areEqual) {
            getItem(position)?.let {
                holder.setLike(it)
                // This return leaves the whole method, so super is skipped for the partial update.
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onClickMore(position: Int) {
        // Turns the position into a Photo; a null item or a collected callback drops the click.
        getItem(position)?.let { weakRefCallback.get()?.onClickItemMore(it) }
    }

    override fun onClickLike(position: Int) {
        getItem(position)?.let { weakRefCallback.get()?.onClickItemLike(it) }
    }

    override fun onClickReport(position: Int) {
        getItem(position)?.let { weakRefCallback.get()?.onClickItemReport(it) }
    }

    class Holder(itemView: View,
                 private val callback: AdapterCallback?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Only ivReport is routed here, through setClickListeners in bind; the more and like taps
         * use lambdas instead.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ivReport -> callback?.onClickReport(adapterPosition)
            }

        }

        companion object {
            internal fun newInstance(inflater: LayoutInflater,
                                     parent: ViewGroup?,
                                     callback: AdapterCallback?) =
                    Holder(inflater.inflate(R.layout.item_photo, parent, false), callback)
        }

        /**
         * Each view is looked up once when the holder is created and then reused on every bind.
         */
        private val tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        private val ivReport: ImageView = itemView.findViewById<View>(R.id.ivReport) as ImageView
        private val ivPhoto: ImageView = itemView.findViewById<View>(R.id.ivPhoto) as ImageView
        private val ivLike: ImageView = itemView.findViewById<View>(R.id.ivLike) as ImageView
        private val tvLikeCounter: TextView = itemView.findViewById<View>(R.id.tvLikeCounter) as TextView
        private val tvDate: TextView = itemView.findViewById<View>(R.id.tvDate) as TextView
        private val tvText: TextView = itemView.findViewById<View>(R.id.tvText) as TextView
        private val tvMore: TextView = itemView.findViewById<View>(R.id.tvMore) as TextView

        fun bind(model: Photo) {
            tvTitle.text = model.title
            // When there is no photo URL, no image load is started.
            model.photo?.let {
                ivPhoto.loadRoundedImage(it,
                        R.drawable.gradient_navheader_rich_electric_blue_dark_turquoise,
                        radius = getDimensionPixelSizeApp(R.dimen.photo_radius))
            }
            setLike(model)
            // A missing createdAt falls back to the current time, so the card shows today's date.
            tvDate.text = getDisplayedDate(model.createdAt ?: DateTime())
            tvText.text = model.description
            tvMore.setOnClickListener {
                // adapterPosition is read at click time rather than bind time, so it follows the
                // item if the list shifts.
                callback?.onClickMore(adapterPosition)
            }
            ivLike.setOnClickListener {
                setLike(model)
                callback?.onClickLike(adapterPosition)
            }
            // Registers this holder as the click listener for ivReport, which onClick handles.
            setClickListeners(this, ivReport)
        }

        fun setLike(photo: Photo) {
            // Only like == false shows the grey icon, so both true and null show the red active
            // one.
            ivLike.setImageResource(if (photo.like == false) R.drawable.ic_like_inactive_grey_24dp
            else R.drawable.ic_like_active_red_24dp
            )
            tvLikeCounter.text = photo.countLikes.toString()
        }
    }
}
