// Stand-in for the calendar reader of me.everything "providers" (me.everything.providers, not
// served): reads the device calendars and events through CalendarContract.
package me.everything.providers.android.calendar

import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract

class CalendarProvider(context: Context) {

    private val contentResolver = context.contentResolver

    /**
     * Every calendar on the device.
     */
    val calendars: Data<Calendar>
        get() = Data(query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME), null, null) {
            Calendar(it.getLong(0), it.getString(1))
        })

    /**
     * The events of one calendar, oldest row first.
     */
    fun getEvents(calendarId: Long): Data<Event> =
            Data(query(CalendarContract.Events.CONTENT_URI,
                    arrayOf(CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID),
                    "${CalendarContract.Events.CALENDAR_ID} = ?", arrayOf(calendarId.toString())) {
                Event(it.getLong(0), it.getLong(1))
            })

    /**
     * An empty list when no calendar provider answers.
     */
    private fun <T> query(uri: android.net.Uri, projection: Array<String>, selection: String?,
                          selectionArgs: Array<String>?, read: (Cursor) -> T): MutableList<T> {
        val items = mutableListOf<T>()
        contentResolver.query(uri, projection, selection, selectionArgs, "${projection[0]} ASC")?.use { cursor ->
            while (cursor.moveToNext()) items.add(read(cursor))
        }
        return items
    }
}
