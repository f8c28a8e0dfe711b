/*
 * Builds Joda-Time formatters and turns a DateTime into display text. getDisplayedDate counts
 * calendar days from the date's midnight to now and compares the count with General's today and
 * yesterday flags. Those two cases get a localized label plus the clock time, and any other count
 * gets the full date pattern.
 */
package com.dalrarel.util

import com.dalrarel.General
import com.dalrarel.R
import com.dalrarel.getStringApp
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

fun datePattern(): DateTimeFormatter {
    val dateFormat = DateTimeFormat.forPattern("dd MMM, YYYY")
    return dateFormat.withLocale(Locale.getDefault())
        .withZone(DateTimeZone.forTimeZone(Calendar.getInstance().timeZone))
}
fun timePattern(): DateTimeFormatter {
    val dateFormat = DateTimeFormat.forPattern("hh:mm aa")
    return dateFormat.withLocale(Locale.getDefault())
        .withZone(DateTimeZone.forTimeZone(Calendar.getInstance().timeZone))
}
/**
 * Unlike timePattern, this sets no locale or zone, so printing falls back to Joda's defaults and
 * the date's own zone.
 */
fun timePatternServer(): DateTimeFormatter {
    return DateTimeFormat.forPattern("hh:mm aa")
}
/**
 * Gets a display text for [date]: today or yesterday with the time, otherwise the formatted date
 */
fun getDisplayedDate(date: DateTime): String {
    // Without truncation, 23:00 yesterday read at 01:00 today spans only two hours and counts as 0
    // days; measured from midnight it counts as 1.
    val startDate = date.withMillisOfDay(0)
    val endDate = DateTime()

    val timeFormatted = getFormattedDate(timePattern(), date)

    return when (Days.daysBetween(startDate, endDate).days) {
        General.TODAY_FLAG -> "${getStringApp(R.string.date_today)} $timeFormatted"
        General.YESTERDAY_FLAG -> "${getStringApp(R.string.date_yesterday)} $timeFormatted"
        else -> datePattern().print(date)
    }
}
fun getFormattedDate(dateFormat: DateTimeFormatter, date: DateTime) = dateFormat.print(date)

fun getDisplayedTimeServer(date: DateTime) = getFormattedDate(timePatternServer(), date)
