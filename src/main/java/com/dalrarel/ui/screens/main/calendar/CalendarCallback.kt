/*
 * Hooks for changing the Google account and for updating or deleting an event, each passed as a
 * wrapper.
 */
package com.dalrarel.ui.screens.main.calendar

import com.dalrarel.models.calendar.DeletedEventWrapper
import com.dalrarel.models.calendar.UpdateEventWrapper

interface CalendarCallback {

    fun changeGoogleAccount()

    fun updateEvent(updateEvent: UpdateEventWrapper)

    fun deleteEvent(deletedEventWrapper: DeletedEventWrapper)
}
