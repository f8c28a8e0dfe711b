/*
 * Shows paged calendar events as list rows with day, short month, start time, title, an attendance
 * icon and a marker for events already stored in the device calendar. Each EventHolder finds its
 * views once and, on a click, reports only its adapter position to the adapter. The adapter turns
 * that position back into an Event and passes it to the EventAdapterCallback. That callback is
 * held weakly, so once it has been collected, clicks are dropped without error.
 */
package com.dalrarel.ui.screens.main.calendar

import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.extensions.show
import com.dalrarel.models.calendar.Event
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.adapter.BasePagedRecyclerViewAdapter
import com.dalrarel.util.getDisplayedTimeServer

import java.lang.ref.WeakReference

import org.jetbrains.anko.textColorResource
import org.joda.time.DateTime

class EventAdapter(
        context: Context,
        diffCallback: DiffCallback<Event>,
        callback: EventAdapterCallback) : BasePagedRecyclerViewAdapter<Event, EventAdapter.EventHolder>(context, diffCallback), AdapterCallback {

    /**
     * Held weakly so the adapter never keeps the callback's owner alive; every use goes through
     * get() and tolerates null.
     */
    private val weakRefCallback = WeakReference<EventAdapterCallback>(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder = EventHolder.newInstance(inflater, parent, this)

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        // A null item leaves the recycled holder showing whatever row it last bound.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * The position comes from the holder; nothing happens if the item is null or the callback has
     * been collected.
     */
    override fun onClickEvent(position: Int) {
        getItem(position)?.let { weakRefCallback.get()?.onClickItem(it) }
    }

    override fun addEvent(position: Int) {
        getItem(position)?.let { weakRefCallback.get()?.addEvent(it) }
    }

    class EventHolder(itemView: View, private val callback: AdapterCallback?) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val llEventContainer = itemView.findViewById<View>(R.id.llEventContainer) as LinearLayout
        private val vMarker = itemView.findViewById<View>(R.id.marker) as View
        private val tvDay = itemView.findViewById<View>(R.id.tvDay) as TextView
        private val tvMonth = itemView.findViewById<View>(R.id.tvMonth) as TextView
        private val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
        private val tvTime = itemView.findViewById<View>(R.id.tvTime) as TextView
        private val ivRequired = itemView.findViewById<View>(R.id.ivRequired) as ImageView
        private val llAdd = itemView.findViewById<View>(R.id.llAddContainer) as LinearLayout

        fun bind(event: Event) {
            val eventIds = getEventsList().map { it.id }
            // The date and the start time are joined with a 'T' into ISO text and parsed by Joda
            // in the default zone; text that is not valid ISO makes parse throw.
            val dateStartEvent = DateTime.parse("${event.date}T${event.startTime}")
            val dateEndEvent = DateTime.parse("${event.date}T${event.endTime}")
            // true when one of the event's keys points to an event already stored in the device calendar
            var isAdded = false
            // There is no break, so every key is checked, and a match on any one of several keys
            // is enough.
            for (key in event.calendarId) {
                val eventId = getEventIdFromKey(key, PreferencesProvider.uniquePhoneId)
                // Stored ids are Longs, so the converted id must match exactly; a key that yields
                // null is skipped.
                if (eventId != null && eventIds.contains(eventId.toLong())) {
                    isAdded = true
                }
            }
            if (isAdded) vMarker.show() else vMarker.hide(false)
            // The add control appears only for events that are neither stored nor finished, so a
            // past event never offers it.
            if (!isAdded && dateEndEvent.isAfterNow) llAdd.show() else llAdd.hide(false)
            if (event.attendance == true) ivRequired.show() else ivRequired.hide(false)
            tvDay.text = dateStartEvent.dayOfMonth().asString
            tvMonth.text = dateStartEvent.monthOfYear().asShortText
            tvTime.text = getDisplayedTimeServer(dateStartEvent)
            // Events that have already ended get grey date text, while ongoing and future ones
            // stay blue.
            tvDay.textColorResource = if (dateEndEvent.isBeforeNow) R.color.text_light_grey else R.color.text_rich_electric_blue
            tvMonth.textColorResource = if (dateEndEvent.isBeforeNow) R.color.text_light_grey else R.color.text_rich_electric_blue
            tvTitle.text = event.title ?: ""
            setClickListeners(llEventContainer, llAdd)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.llAddContainer -> {
                    // With a non-empty default account, the row switches to the stored look at
                    // once, before the callback runs; without one, the callback is still called
                    // but the row is unchanged.
                    if (PreferencesProvider.defaultUsersAccount != "") {
                        llAdd.hide(true)
                        vMarker.show()
                    }
                    callback?.addEvent(adapterPosition)
                }
                R.id.llEventContainer -> callback?.onClickEvent(adapterPosition)
            }
        }

        companion object {
            /**
             * attachToRoot is false because the RecyclerView attaches the row itself; parent only
             * supplies the layout params.
             */
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: AdapterCallback?): EventHolder =
                    EventHolder(inflater.inflate(R.layout.item_calendar_event, parent, false), callback)
        }
    }
}
