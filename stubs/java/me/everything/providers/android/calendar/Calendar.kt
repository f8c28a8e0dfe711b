// Part of the me.everything "providers" stand-in (not served): one row of CalendarContract.Calendars.
package me.everything.providers.android.calendar

/**
 * [name] is the calendar's NAME column.
 */
class Calendar(val id: Long, val name: String?)
