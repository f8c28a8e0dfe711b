/*
 * Shows a list of quick links in a RecyclerView, with drag-to-reorder and tap handling. Each
 * QuickLinksHolder reports taps to the adapter through InternalAdapterCallback; the adapter looks
 * up the Link and forwards it to the outer QuickLinksAdapterCallback, which it holds only weakly.
 * A drag starts from the handle's touch listener through OnStartDragListener. Moves swap entries
 * in data in place, and undoDrag puts a moved entry back. Binding also records the last
 * page-boundary position reached, and refresh resets this together with the data.
 */
package com.dalrarel.ui.screens.main.more.link

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.link.Link
import com.dalrarel.ui.base.adapter.BaseRecyclerViewAdapter
import com.dalrarel.ui.screens.main.more.link.dragndrop.DragAdapter
import com.dalrarel.ui.screens.main.more.link.dragndrop.DragViewHolder
import com.dalrarel.ui.screens.main.more.link.dragndrop.OnStartDragListener

import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.math.min

class QuickLinksAdapter(
        context: Context,
        private val startDragListener: OnStartDragListener,
        callback: QuickLinksAdapterCallback)
    : BaseRecyclerViewAdapter<Link, QuickLinksAdapter.QuickLinksHolder>(context), InternalAdapterCallback,
        DragAdapter {

    /**
     * Held weakly so the adapter doesn't keep the callback alive. Once the callback is collected,
     * taps are dropped silently.
     */
    private val callbackWeakReference = WeakReference(callback)
    /**
     * Highest multiple of PAGE_SIZE seen while binding, starting at START_OFFSET.
     */
    private var lastOffsetSent: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuickLinksHolder.newInstance(inflater, parent, this, startDragListener)

    override fun onBindViewHolder(holder: QuickLinksAdapter.QuickLinksHolder, position: Int) = with(holder) {
        // Checked on every bind, including rebinds after scrolling back, so each boundary counts
        // only once until refresh.
        sendPositionForPaging(position)
        bind(getItem(position))
    }

    override fun onClick(position: Int) {
        val item = getItem(position)
        callbackWeakReference.get()?.onClickItem(item)
    }

    fun refresh() {
        clear()
        notifyDataSetChanged()
        // Reset so that page boundaries reached while the list refills are recorded again.
        lastOffsetSent = START_OFFSET
    }

    /**
     * Records a position only if it is a multiple of PAGE_SIZE and beyond the last one. Position 0
     * never passes, since 0 is not above START_OFFSET.
     */
    private fun sendPositionForPaging(position: Int) =
        if (position % PAGE_SIZE == FIRST_PAGE_POSITION && position > lastOffsetSent) {
            // Example: binding 30 sets this to 30. Binding 30 again, or 0, leaves it unchanged, 45
            // is skipped, and a later 60 sets it to 60.
            lastOffsetSent = position
        } else {
            //no message
        }

    /**
     * pair.first is where the link was and pair.second is where it is now. For pair (2, 5) on 8
     * links, the link at 5 goes back to 2, and positions 2 to 7 are redrawn, a count of 8 - 2 = 6.
     */
    fun undoDrag(pair: Pair<Int, Int>) {
        val link = remove(pair.second)
        insert(link, pair.first)
        val min = min(pair.first, pair.second)
        notifyItemRangeChanged(min, data.size - min)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps only the two given entries, then returns true so the move is accepted.
        Collections.swap(data, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    class QuickLinksHolder(itemView: View,
                           private val callback: InternalAdapterCallback?,
                           private val startDragListener: OnStartDragListener) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        DragViewHolder {

        /**
         * On the drag handle, ACTION_DOWN starts a drag at once. Returning true consumes every
         * event on the handle, so touching it never counts as a tap.
         */
        private val onTouchListener = object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                    startDragListener.onStartDrag(this@QuickLinksHolder)
                }
                return true
            }
        }

        companion object {
            /**
             * attachToRoot is false because RecyclerView adds the item view itself.
             */
            fun newInstance(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                callback: InternalAdapterCallback?,
                startDragListener: OnStartDragListener
            ) =
                    QuickLinksHolder(inflater.inflate(
                            R.layout.item_quick_link,
                            parent,
                            false
                    ),
                            callback,
                            startDragListener)
        }

        private val clLinkItem = itemView.findViewById<View>(R.id.clLinkItem) as ConstraintLayout
        private val tvLinkName = itemView.findViewById<View>(R.id.tvLinkName) as TextView
        private val tvLink = itemView.findViewById<View>(R.id.tvLink) as TextView
        private val ivDrag = itemView.findViewById<View>(R.id.ivDrag) as ImageView

        fun bind(linkModel: Link) {
            // A null or blank title hides the name row, leaving only the link shown.
            tvLinkName.visibility = if (linkModel.title.isNullOrBlank()) View.GONE else View.VISIBLE
            tvLinkName.text = linkModel.title
            tvLink.text = linkModel.link
            // Listeners are set again on each bind. They use only this holder and its
            // adapterPosition, so a recycled holder needs no reset.
            ivDrag.setOnTouchListener(onTouchListener)
            setClickListeners(this, clLinkItem)
        }

        override fun onItemSelected() {
            startDragListener.onStartDrag(this)
            // This background marks the row as dragged until onItemCleared restores the normal
            // one.
            itemView.setBackgroundResource(R.drawable.layer_list_quick_link_dragged)
        }

        override fun onItemCleared() {
            startDragListener.onEndDrag(this)
            itemView.setBackgroundResource(R.drawable.layer_list_b_white_s_platinum_r_all)
        }

        override fun onClick(view: View) {
            when (view.id) {
                // Sends the holder's current adapter position, which reflects any moves made after
                // bind.
                R.id.clLinkItem -> callback?.onClick(adapterPosition)
            }
        }

    }

    companion object {
        /**
         * A position starts a page when position % PAGE_SIZE equals this value.
         */
        private const val FIRST_PAGE_POSITION = 0
        private const val PAGE_SIZE = 30
        private const val START_OFFSET = 0
    }
}
