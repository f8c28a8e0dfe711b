/*
 * Shows the view model's paged events in a RecyclerView with pull-to-refresh and an empty-data
 * placeholder, and copies a chosen event into the device calendar. observeLiveData starts the
 * first load, runs the deleted-event check when a key was passed in the arguments, and then
 * subscribes observers. Those observers pass update and delete results on to the host activity's
 * CalendarCallback. Adding and refreshing first check that a default account is stored and that
 * the stored calendar count equals the provider's current count; if not, the host is asked to
 * change the Google account. The host must implement CalendarCallback, which is held from onAttach
 * until onDetach.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.calendar

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.Request
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.isNetworkConnected
import com.dalrarel.extensions.show
import com.dalrarel.models.calendar.DeletedEventWrapper
import com.dalrarel.models.calendar.Event
import com.dalrarel.models.calendar.UpdateEventWrapper
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class CalendarFragment : BaseLifecycleFragment<CalendarViewModel>(), SwipeRefreshLayout.OnRefreshListener, EventAdapterCallback {

    /**
     * Lazy so that the adapter is built only after the fragment is attached; activity!! throws if
     * it is first used earlier. Passing this lets the adapter call onClickItem and addEvent here.
     */
    private val eventAdapter by lazy { EventAdapter(activity!!, BaseDiffCallback(), this) }

    /**
     * Read once on first use; it is null when the fragment has no arguments or no key was stored,
     * and then no deleted-event check runs.
     */
    private val deletedEventId by lazy { if (arguments != null) arguments!!.getString(EXTRA_CALENDAR_KEY) else null }

    override val layoutId: Int = R.layout.fragment_main_calendar

    override val viewModelClass: Class<CalendarViewModel> = CalendarViewModel::class.java

    private var calendarCallback: CalendarCallback? = null

    /**
     * Submitted pages are diffed by the adapter through BaseDiffCallback; null emissions are
     * ignored.
     */
    private val eventObserver = Observer<PagedList<Event>> {
        it?.let {
            eventAdapter.submitList(it)
        }
    }

    /**
     * Any non-null delete result reloads the whole list from the view model.
     */
    private val deleteObserver = Observer<Unit> {
        it?.let {
            viewModel.loadList()
        }
    }

    /**
     * A null value counts as false, so the spinner stops.
     */
    private val refreshObserver = Observer<Boolean> {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = it == true
    }

    private val placeholderObserver = Observer<Boolean> {
        it?.let {
            showPlaceholder(it)
        }
    }

    private val updateEventObserver = Observer<UpdateEventWrapper> {
        it?.let {
            calendarCallback?.updateEvent(it)
        }
    }

    private val deleteEventFromAndroidCalendarByIdObserver = Observer<DeletedEventWrapper> {
        it?.let {
            calendarCallback?.deleteEvent(it)
        }
    }

    /**
     * Null is passed through, but showAccountPicker acts only on true.
     */
    private val pagedEventObserver = Observer<Boolean> {
        showAccountPicker(it)
    }

    companion object {
        private val EXTRA_CALENDAR_KEY = MiscellaneousUtils.getExtra("EXTRA_CALENDAR_KEY", CalendarFragment::class.java)
        /**
         * calendarKey may be null; it is stored as is, and deletedEventId then resolves to null.
         */
        fun newInstance(calendarKey: String?): CalendarFragment {
            val fragment = CalendarFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_CALENDAR_KEY, calendarKey)
            }
            return fragment
        }
    }

    override fun getScreenTitle(): Int = NO_TITLE

    override fun getToolbarId(): Int = NO_TOOLBAR

    override fun hasActivityToolbar(): Boolean = true

    override fun hasToolbar() = false

    /**
     * loadList runs before the observers are attached. eventsLiveData is nullable; if it is null,
     * no list is ever shown.
     */
    override fun observeLiveData(viewModel: CalendarViewModel) {
        viewModel.loadList()
        deletedEventId?.let {
            viewModel.checkListForDeleteEvents(it)
        }
        viewModel.eventsLiveData?.observe(this, eventObserver)
        viewModel.deleteEventLiveData.observe(this, deleteObserver)
        viewModel.refreshLiveData.observe(this, refreshObserver)
        viewModel.placeholderLiveData.observe(this, placeholderObserver)
        viewModel.updateEventLiveData.observe(this, updateEventObserver)
        viewModel.deleteEventByIdLiveData.observe(this, deleteEventFromAndroidCalendarByIdObserver)
        viewModel.pagedLiveData.observe(this, pagedEventObserver)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails at attach time rather than silently dropping callbacks later.
        calendarCallback = context as? CalendarCallback ?: throw NotImplementedInterfaceException(CalendarCallback::class.java)
    }

    override fun onDetach() {
        calendarCallback = null
        super.onDetach()
    }

    override fun onRefresh() {

        // Both must hold: the account is non-empty, and the stored count matches. For example, a
        // stored count of 3 against 4 calendars now on the device takes the else branch.
        if (PreferencesProvider.defaultUsersAccount != "" && PreferencesProvider.calendarsSize == getCalendarsSize()) {
            viewModel.refresh()

        } else {
            calendarCallback?.changeGoogleAccount()
            // The refresh still runs after the account change is requested, but the spinner is
            // cleared at once.
            viewModel.refresh()
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }

    }

    override fun onClickItem(event: Event) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    override fun addEvent(event: Event) {
        // The same account and calendar-count check as onRefresh; when it fails, nothing is
        // written and only the account change is requested.
        if (PreferencesProvider.defaultUsersAccount != "" && PreferencesProvider.calendarsSize == getCalendarsSize()) {
            if (activity!!.isNetworkConnected()) {
                // Date and time are joined with 'T' so that DateTime.parse reads them as one ISO
                // timestamp; their millis become DTSTART and DTEND.
                val startTime = StringBuilder().append(event.date).append("T").append(event.startTime).toString()
                val endTime = StringBuilder().append(event.date).append("T").append(event.endTime).toString()
                openPhonesCalendar(event.id, event.title, DateTime.parse(startTime).millis, DateTime.parse(endTime).millis)
            } else {
                // When offline, nothing is inserted into the device calendar.
                Toast.makeText(activity, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show()
            }

        } else {
            calendarCallback?.changeGoogleAccount()
        }

    }

    private fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = eventAdapter
            it.invalidate()
        }
    }

    private fun initSwipeRefreshLayout() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).also {
            it.setOnRefreshListener(this@CalendarFragment)
            it.setColorSchemeResources(R.color.colorPrimary)
        }
    }

    /**
     * The text is set each time the placeholder is shown; hiding leaves it unchanged.
     */
    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        view!!.findViewById<FrameLayout>(R.id.flContainerEmptyData).also {
            if (isShowPlaceholder) {
                it.show()
                view!!.findViewById<TextView>(R.id.tvEmptyData).text = getString(R.string.no_events)
            } else {
                it.hide()
            }
        }
    }

    private fun showAccountPicker(isShowDialog: Boolean?) {
        if (isShowDialog == true) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // The account change is requested only when the same check used by onRefresh and
            // addEvent fails.
            if (PreferencesProvider.defaultUsersAccount == "" || PreferencesProvider.calendarsSize != getCalendarsSize()) {
                calendarCallback?.changeGoogleAccount()
            }

        }

    }

    private fun openPhonesCalendar(eventId: Long?, title: String?, startTime: Long?, endTime: Long?) {
        val permissionArrays = arrayOf(Manifest.permission.WRITE_CALENDAR)
        //check permissions
        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is written until the permission is granted and the event is added again.
            ActivityCompat.requestPermissions(activity!!, permissionArrays, Request.REQUEST_PERMISSION_CALENDAR)
            return
        }
        //create ContentValues describing the new event
        val contentValues = ContentValues().apply {
            // CalendarContract needs a time zone on insert; the Joda default zone's id is used,
            // and times are epoch millis.
            put(CalendarContract.Events.EVENT_TIMEZONE, DateTimeZone.getDefault().toString())
            // Resolves to 0 when no device calendar is named after the stored account.
            put(CalendarContract.Events.CALENDAR_ID, getCalendarIdByAccountName())
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DTEND, endTime)
        }
        //create actual instance to send inside phone calendar
        activity!!.contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues)
        // With no app event id, the event is still inserted but nothing is reported back.
        eventId?.let {
            sendEventId(it)
        }

    }

    /**
     * Treats the last event the provider lists for the account's calendar as the one just
     * inserted. With an empty list, nothing is sent. The key is uniquePhoneId followed by that
     * event's id; for example, phone id "abc" and event id 42 give "abc42".
     */
    private fun sendEventId(eventId: Long) {
        val eventsList = getEventsList().let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }
        eventsList?.let {
            viewModel.sendAddedEvent(eventId, StringBuilder().append(PreferencesProvider.uniquePhoneId).append(it.last().id).toString())
        }

    }
}
