/*
 * Keys and flags that tell apart the start and end dates of a date range.
 */
package com.dalrarel

object Datepicker {

    const val DATE_FROM_KEY = "DATE_FROM_KEY"
    const val DATE_TO_KEY = "DATE_TO_KEY"
    const val WEEK_KEY = 8
    const val DATE_FROM_FLAG = 0
    const val DATE_TO_FLAG = 1
}
