/*
 * Shows notification history items in a paged RecyclerView and passes row taps up to a
 * screen-level callback. Each NotificationsHolder fills its row from one Notification. When the
 * row container is tapped, the holder reports its adapter position to the adapter through
 * AdapterCallback. The adapter looks up the item at that position and hands the Notification to
 * the HistoryAdapterCallback it holds weakly.
 */
package com.dalrarel.ui.screens.main.more.history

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

class HistoryAdapter(
        context: Context,
        diffCallback: DiffCallback<Notification>,
        callback: HistoryAdapterCallback)
    : BasePagedRecyclerViewAdapter<Notification, HistoryAdapter.NotificationsHolder>(context, diffCallback),
    AdapterCallback {


    /**
     * A weak reference does not keep the callback reachable; once it is cleared, get() returns
     * null and taps are skipped.
     */
    private val weakRefCallback = WeakReference<HistoryAdapterCallback>(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsHolder {
        // Passes the adapter itself as the holder's AdapterCallback, so row taps come back to
        // setSelectedPosition.
        return NotificationsHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: NotificationsHolder, position: Int) {
        // When getItem returns null the holder is not bound and keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun setSelectedPosition(position: Int) {
        // Turns the tapped position back into its Notification; if no item is found or the
        // callback is gone, nothing happens.
        getItem(position)?.let {
            weakRefCallback.get()?.onClickItem(it)
        }
    }

    /**
     * Looks up its child views once at construction and rebinds them for each notification as rows
     * are recycled.
     */
    class NotificationsHolder constructor(itemView: View, private val callback: AdapterCallback?)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val llNotificationsItem: LinearLayout = itemView.findViewById<View>(R.id.llNotificationsHistoryContainer) as LinearLayout
        private val vPoint: View = itemView.findViewById<View>(R.id.vPoint) as View
        private val tvGrade: TextView = itemView.findViewById<View>(R.id.tvGrade) as TextView
        private val tvDate: TextView = itemView.findViewById<View>(R.id.tvNotificationDate) as TextView
        private val tvTitle: TextView = itemView.findViewById<View>(R.id.tvNotificationTitle) as TextView
        private val tvText: TextView = itemView.findViewById<View>(R.id.tvNotificationText) as TextView


        companion object {
            internal fun newInstance(inflater: LayoutInflater,
                                     parent: ViewGroup?,
                                     callback: AdapterCallback?)
                    : NotificationsHolder {
                // With attachToRoot false, the RecyclerView adds the view itself, and parent only
                // supplies layout params.
                val view = inflater.inflate(R.layout.item_notification_history,
                        parent, false)
                return NotificationsHolder(view, callback)
            }

        }

        fun bind(notification: Notification) {

            // A notification with no categories is shown as canceled, with a grey point and a
            // fixed label. Otherwise the first category gives the grade text and sentAt sets the
            // point's background.
            if (notification.categories.isEmpty()) {
                vPoint.setBackgroundResource(R.drawable.shape_oval_cool_grey)
                tvGrade.setText(R.string.canceled_event)
            } else {
                changePointViewBackground(notification.sentAt, vPoint)
                tvGrade.text = notification.categories.first().name
            }

            // A missing sentAt is displayed as the current time, as changePointViewBackground
            // above counts it.
            val date = notification.sentAt ?: DateTime.now()
            tvDate.text = getDisplayedDate(date)
            tvTitle.text = notification.name
            tvText.text = notification.text
            // Wires the row container to this holder, so its taps reach onClick.
            this.setClickListeners(llNotificationsItem)
        }

        override fun onClick(v: View) {
            // Only the row container id is handled; clicks from any other view are ignored.
            when (v.id) {
                R.id.llNotificationsHistoryContainer ->
                    callback?.setSelectedPosition(adapterPosition)
            }
        }
    }
}
