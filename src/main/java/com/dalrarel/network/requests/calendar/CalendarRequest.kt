package com.dalrarel.network.requests.calendar

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Class [CalendarRequest] represents calendar request object.
 * @param[calendarId] id of the selected calendar.
 */
class CalendarRequest(@JsonProperty("calendarId") val calendarId: String?)
