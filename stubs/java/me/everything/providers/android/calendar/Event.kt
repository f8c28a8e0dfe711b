// Part of the me.everything "providers" stand-in (not served): one row of CalendarContract.Events.
package me.everything.providers.android.calendar

class Event(val id: Long, val calendarId: Long)
