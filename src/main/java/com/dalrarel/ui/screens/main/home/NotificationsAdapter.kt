/*
 * Shows the paged notifications in a RecyclerView and sends row clicks back to a screen-level
 * listener. The adapter passes itself as AdapterCallback to every view holder it creates. A tapped
 * row reports its adapter position through setSelectedPosition. The adapter then looks up the
 * notification at that position and forwards it to the NotificationsAdapterCallback.
 */
package com.dalrarel.ui.screens.main.home

import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.adapter.BasePagedRecyclerViewAdapter
import com.dalrarel.util.changePointViewBackground
import com.dalrarel.util.getDisplayedDate

import java.lang.ref.WeakReference

import org.joda.time.DateTime

class NotificationsAdapter constructor(context: Context,
                                       diffCallback: DiffCallback<Notification>,
                                       callback: NotificationsAdapterCallback)
    : BasePagedRecyclerViewAdapter<Notification, NotificationsAdapter.NotificationsViewHolder>(context, diffCallback),
        AdapterCallback {

    /**
     * Held weakly, so the adapter does not keep the listener alive; once it is collected, get()
     * returns null and clicks are silently dropped.
     */
    private val weakRefCallback = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        // Every holder gets this adapter as its click callback, which is how clicks reach
        // setSelectedPosition below.
        return NotificationsViewHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(viewHolder: NotificationsViewHolder, position: Int) {
        // getItem can return null; in that case bind is skipped and the holder's views are left as
        // they were.
        getItem(position)?.let {
            viewHolder.bind(it)
        }
    }

    /**
     * The position is resolved against the adapter's current items at click time, so the
     * notification sent is whatever sits there then.
     */
    override fun setSelectedPosition(position: Int) {
        getItem(position)?.let {
            weakRefCallback.get()?.onClickItem(it)
        }
    }

    /**
     * Caches the row's child views once at construction so bind only assigns values; the casts
     * throw if item_notification lacks any of these ids.
     */
    class NotificationsViewHolder(itemView: View, private val callback: AdapterCallback?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val llNotificationsItem: LinearLayout = itemView.findViewById<View>(R.id.llNotificationItem) as LinearLayout
        private val vPoint: View = itemView.findViewById<View>(R.id.vPoint) as View
        private val tvGrade: TextView = itemView.findViewById<View>(R.id.tvGrade) as TextView
        private val tvDate: TextView = itemView.findViewById<View>(R.id.tvDate) as TextView
        private val tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        private val tvText: TextView = itemView.findViewById<View>(R.id.tvText) as TextView

        fun bind(notification: Notification) {
            // A notification with no categories is shown as a canceled event with a grey dot;
            // otherwise the label is the first category's name, e.g. categories [A, B] shows A.
            if (notification.categories.isEmpty()) {
                vPoint.setBackgroundResource(R.drawable.shape_oval_cool_grey)
                tvGrade.setText(R.string.canceled_event)
            } else {
                changePointViewBackground(notification.sentAt, vPoint)
                tvGrade.text = notification.categories.first().name
            }
            // A missing sentAt falls back to the current time, so the row shows now rather than
            // nothing.
            tvDate.text = getDisplayedDate(notification.sentAt ?: DateTime())
            tvTitle.text = notification.name
            tvText.text = notification.text
            // Handed the row container; onClick below answers only to that view's id.
            setClickListeners(llNotificationsItem)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.llNotificationItem -> {
                    // With a null callback the tap does nothing.
                    callback?.setSelectedPosition(adapterPosition)
                }
            }
        }

        companion object {
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: AdapterCallback?): NotificationsViewHolder {
                // attachToRoot is false because RecyclerView attaches the view itself; parent only
                // supplies layout params.
                val view = inflater.inflate(R.layout.item_notification, parent, false)
                return NotificationsViewHolder(view, callback)
            }
        }
    }
}
