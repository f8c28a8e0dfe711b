package com.dalrarel.util

import android.view.View
import com.dalrarel.General
import com.dalrarel.R
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Sets the point view background depending on how many days ago [date] was
 */
fun changePointViewBackground(date: DateTime?, view: View) {
    // Truncating to midnight makes the count calendar days. A missing date counts as now, as the
    // callers display it.
    val startDate = (date ?: DateTime()).withMillisOfDay(0)
    val endDate = DateTime()

    when (Days.daysBetween(startDate, endDate).days) {
        General.TODAY_FLAG -> view.setBackgroundResource(R.drawable.shape_oval_light_green)
        General.YESTERDAY_FLAG -> view.setBackgroundResource(R.drawable.shape_oval_pastel_orange)
        else -> view.setBackgroundResource(R.drawable.shape_oval_burnt_sienna)
    }
}
