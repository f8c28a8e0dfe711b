/*
 * Contract through which the host receives the date range picked in ChangeDateFragment.
 */
package com.dalrarel.ui.screens.main.more.history.change_date

import org.joda.time.DateTime

interface ChangeDateCallback {
    fun getHistoryWithPeriod(dateFrom: DateTime?, dateTo: DateTime?)
}
