/*
 * Robolectric tests of the calendar screen against the shared server and the
 * CalendarContentProvider from stubs.device. Opening the screen asks for calendar permissions and
 * an account (request code 5), then lists server events. Add writes an event to the device
 * calendar and posts a key, made of this phone's unique id followed by the device event id. On
 * load, keys of vanished device events are deleted, and the surviving device events are updated
 * from the server. A delete-event push removes the named device event. Every test relies on setUp
 * clearing the server keys and registering the provider with one calendar before anything else.
 */
package com.dalrarel.ui.screens.main.calendar

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.screens.main.MainActivity
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.device.CalendarContentProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    private val server = TestApp.server
    private val app = RuntimeEnvironment.getApplication()
    private val account = "ben.carter@gmail.test"
    /**
     * Read on each use, so it reflects the id after sign-in; a key is this id immediately followed
     * by a device event id.
     */
    private val uniqueId get() = PreferencesProvider.uniquePhoneId
    /**
     * Id of the device calendar that setUp inserts; device events are attached to it.
     */
    private var calendarId = 0L

    @Before
    fun setUp() {
        TestApp.signInAsBen()
        // The server keeps its keys for the whole run: start every test with none.
        val calendar = ProviderInjector.getCalendarProvider()
        // Fetches the first 15 server events and deletes every calendar key on each, because the
        // server keeps keys between tests.
        calendar.getEvents(15, 0).subscribeOn(Schedulers.io()).blockingFirst().forEach { event ->
            event.calendarId.forEach { calendar.deleteFromCalendar(event.id!!, it).blockingFirst() }
        }
        // Routes content resolver calls for the calendar authority to the test provider; it must
        // be registered before insertCalendar uses it.
        Robolectric.setupContentProvider(CalendarContentProvider::class.java, CalendarContract.AUTHORITY)
        calendarId = insertCalendar(account)
        server.clearRequests()
    }

    @Test
    fun openingTheCalendarAsksPermissionsAndAccountThenShowsEvents() {
        val activity = openCalendarFromDrawer()
        // Opening the screen already asked for permissions; the assertion requires exactly read
        // and write calendar.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toSet())
        grantCalendarPermissions()
        // Robolectric does not answer the request itself, so the grants are set and then the
        // result is fed to the activity by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        pickAccount(activity)

        assertEquals(account, PreferencesProvider.defaultUsersAccount)
        // The single calendar inserted in setUp is the count the screen stores alongside the
        // account.
        assertEquals(1L, PreferencesProvider.calendarsSize)
        val row = row(activity, "Parents evening")
        // Seed event 4 starts at 18:00 on its server date; the row shows that day of month and the
        // short month name.
        val start = DateTime.parse(dateOf(4) + "T18:00:00")
        assertEquals(start.dayOfMonth().asString, row.findViewById<TextView>(R.id.tvDay)!!.text.toString())
        assertEquals(start.monthOfYear().asShortText, row.findViewById<TextView>(R.id.tvMonth)!!.text.toString())
        assertEquals(true, row.findViewById<TextView>(R.id.tvTime)!!.text.isNotEmpty())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivRequired)!!.visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.llAddContainer)!!.visibility)
        // The hidden marker means the event has not been added to the device yet.
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.marker)!!.visibility)
        // An event that has ended offers no Add; one not required shows no mark.
        val past = row(activity, "Open day")
        assertEquals(View.INVISIBLE, past.findViewById<View>(R.id.llAddContainer)!!.visibility)
        assertEquals(View.INVISIBLE, past.findViewById<View>(R.id.ivRequired)!!.visibility)
        // The list loads with paging parameters limit 15 and offset 0.
        assertEquals(true, server.requests.any { it.path == "v2/events/app" && it.query == "limit=15&offset=0" })
    }

    @Test
    fun addPutsTheEventInTheDeviceCalendarAndSendsItsKey() {
        saveAccount()
        val activity = openCalendarFromDrawer()
        val row = row(activity, "Parents evening")
        // Without the write permission, Add only asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        row.findViewById<View>(R.id.llAddContainer)!!.performClick()
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(0, deviceEvents().size)
        grantCalendarPermissions()
        row.findViewById<View>(R.id.llAddContainer)!!.performClick()
        // Waits for the POST that follows a successful Add.
        TestApp.waitUntil { server.requests.any { it.method == "POST" } }

        val events = deviceEvents()
        assertEquals(1, events.size)
        // The map key is the device event id, which forms the second part of the key sent to the
        // server.
        val (id, values) = events.entries.single()
        assertEquals("Parents evening", values[0])
        assertEquals(calendarId.toString(), values[1])
        // DTSTART comes back from the provider as text, so it is compared with the millis as a
        // string.
        assertEquals(DateTime.parse(dateOf(4) + "T18:00:00").millis.toString(), values[2])
        val post = server.requests.single { it.method == "POST" }
        assertEquals("v2/events/4/app", post.path)
        // For example, a unique id of abc and device event 3 would give the key abc3.
        assertEquals("{\"calendarId\":\"$uniqueId$id\"}", post.body)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.marker)!!.visibility)
        // After Add, the Add control is removed from the layout and the marker shows instead.
        assertEquals(View.GONE, row.findViewById<View>(R.id.llAddContainer)!!.visibility)
    }

    @Test
    fun loadDeletesKeysOfRemovedDeviceEventsAndUpdatesTheOthers() {
        saveAccount()
        // "Removed" is deleted on the device before its key is sent, so the server holds a key
        // that no longer matches a device event.
        val kept = insertEvent("Old title")
        val removed = insertEvent("Removed")
        app.contentResolver.delete(eventUri(removed), null, null)
        sendKey(5, "$uniqueId$kept")
        sendKey(6, "$uniqueId$removed")
        // Keys of another phone are left alone.
        sendKey(6, "another-phone$removed")
        sendKey(6, "another-phone$kept")
        // Clearing here means the DELETE checks below see only requests made by the screen.
        server.clearRequests()

        val activity = openCalendarFromDrawer()
        // Waits for both load effects: the stale key is deleted, and the kept event takes server
        // event 5's title.
        TestApp.waitUntil { server.requests.any { it.method == "DELETE" } && deviceEvents()[kept]?.get(0) == "Sports day" }
        // Exactly one DELETE, for event 6 with this phone's key of the removed event; both keys of
        // another phone stay.
        assertEquals(setOf("v2/events/6/app $uniqueId$removed"),
                server.requests.filter { it.method == "DELETE" }.map { it.path + " " + it.queryParams["calendarId"] }.toSet())
        // The kept event's start moves to event 5's server date at 08:30.
        assertEquals(DateTime.parse(dateOf(5) + "T08:30:00").millis.toString(), deviceEvents()[kept]!![2])
        // The kept event's row is marked as added.
        assertEquals(View.VISIBLE, row(activity, "Sports day").findViewById<View>(R.id.marker)!!.visibility)
    }

    @Test
    fun deleteEventPushRemovesTheNamedDeviceEvent() {
        saveAccount()
        val other = insertEvent("Other")
        val named = insertEvent("Named")
        // Extras shaped like a push: event_name marks a delete, and deleted_event_id carries the
        // key.
        val intent = Intent(app, MainActivity::class.java)
                .putExtra("event_name", "delete-event").putExtra("deleted_event_id", "$uniqueId$named")
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        TestApp.waitUntil { deviceEvents()[named] == null }
        // Only the named device event goes; the other stays.
        assertEquals(setOf(other), deviceEvents().keys)
    }

    @Test
    fun pickerReturnsWhenTheCalendarCountOrTheDeviceAccountsChange() {
        saveAccount()
        val activity = openCalendarFromDrawer()
        row(activity, "Parents evening")
        // With the account and calendar count saved, opening starts no picker.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // Add with a new device calendar asks for the account again and adds nothing.
        insertCalendar("holidays")
        row(activity, "Parents evening").findViewById<View>(R.id.llAddContainer)!!.performClick()
        // The saved count is still 1 while the device now has 2 calendars, so Add restarts the
        // picker instead of adding.
        assertEquals(5, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertEquals(0, deviceEvents().size)

        // Stores the new count of 2, so only the account change below can trigger the picker.
        saveAccount()
        shadowOf(AccountManager.get(app)).addAccount(Account("new@gmail.test", "com.google"))
        // Adding a device account has already cleared the saved account before the screen is
        // reopened.
        assertEquals("", PreferencesProvider.defaultUsersAccount)
        // Reopens on the same activity, so the picker request is read from it.
        openCalendarFromDrawer(activity)
        assertEquals(5, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    /**
     * The keys of one event on the server.
     */
    private fun sendKey(eventId: Long, key: String) =
            ProviderInjector.getCalendarProvider().saveToCalendar(eventId, key).subscribeOn(Schedulers.io()).blockingFirst()

    /**
     * Puts the app in the state a finished picker leaves: both permissions granted, the account
     * saved and the current calendar count stored.
     */
    private fun saveAccount() {
        grantCalendarPermissions()
        PreferencesProvider.defaultUsersAccount = account
        PreferencesProvider.calendarsSize = getCalendarsSize()
    }

    private fun grantCalendarPermissions() =
            shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * With no argument a fresh main activity is built; passing one switches the existing screen
     * back to Calendar.
     */
    private fun openCalendarFromDrawer(
            activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        activity.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.itemCalendar, 0)
        // The drawer switch runs 300 ms later, so the looper is moved on by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    /**
     * Answers the picker as a device would, with RESULT_OK, this account's name and the Google
     * account type.
     */
    private fun pickAccount(activity: Activity) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5, picker.requestCode)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"))
    }

    /**
     * The shown row of the event with this title, once the list is there.
     */
    private fun row(activity: Activity, title: String): View {
        // Set inside the wait; before the list exists childCount is taken as 0, and only attached
        // rows are searched.
        var found: View? = null
        TestApp.waitUntil {
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            found = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == title }
            found != null
        }
        return found!!
    }

    /**
     * The server's date of a seed event.
     */
    private fun dateOf(eventId: Long) =
            ProviderInjector.getCalendarProvider().getEvents(15, 0).subscribeOn(Schedulers.io()).blockingFirst()
                    .single { it.id == eventId }.date

    /**
     * The name is stored as both NAME and ACCOUNT_NAME, and the new id is read from the last
     * segment of the returned URI.
     */
    private fun insertCalendar(name: String): Long =
            app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Calendars.NAME, name)
                put(CalendarContract.Calendars.ACCOUNT_NAME, name)
            })!!.lastPathSegment!!.toLong()

    /**
     * Creates a device event with only a title, in setUp's calendar.
     */
    private fun insertEvent(title: String): Long =
            app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
            })!!.lastPathSegment!!.toLong()

    private fun eventUri(id: Long) = android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id)

    /**
     * Device events by id: title, calendar id, start.
     */
    private fun deviceEvents(): Map<Long, List<String?>> {
        // Insertion order keeps rows in provider order, and each value list holds title, calendar
        // id and start as returned text.
        val events = LinkedHashMap<Long, List<String?>>()
        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID,
                CalendarContract.Events.TITLE, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.DTSTART),
                null, null, null)!!.use {
            while (it.moveToNext()) events[it.getLong(0)] = listOf(it.getString(1), it.getString(2), it.getString(3))
        }
        return events
    }
}
