/*
 * Queries the device calendars through CalendarProvider using the application instance: the events
 * and id of the calendar named after the stored default account, and the total number of
 * calendars.
 */
package com.dalrarel.ui.screens.main.calendar

import com.dalrarel.SApp
import com.dalrarel.preferences.PreferencesProvider

import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Event

fun getEventsList(): MutableList<Event> {
    return CalendarProvider(SApp.instance).getEvents(getCalendarIdByAccountName()).list
}

fun getCalendarsSize(): Long {
    return CalendarProvider(SApp.instance).calendars.list.size.toLong()
}

/**
 * Returns the text after the first occurrence of targetString, or null when it is absent; for
 * example, "abc42" with "abc" gives "42".
 */
fun getEventIdFromKey(generalString: String, targetString: String): String? {
    if (generalString.contains(targetString)) {
        val startIndex = generalString.indexOf(targetString) + targetString.length
        return generalString.substring(startIndex)
    }
    return null
}

fun getCalendarIdByAccountName(): Long {
    // Stays 0 without a name match; if several calendars match, the last one's id wins.
    var id: Long = 0
    CalendarProvider(SApp.instance).calendars.list.apply {
        forEach {
            if (it.name == PreferencesProvider.defaultUsersAccount) {
                id = it.id
            }
        }
    }
    return id
}
