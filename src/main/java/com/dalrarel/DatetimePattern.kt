package com.dalrarel

/**
 * Date format patterns and the letter that separates date from time.
 */
object DatetimePattern {
    internal const val TIME_IDENTIFICATOR_FOR_PATTERN = "T"
    internal const val SHORT_DATE_PATTERN = "dd MMM yyyy"
    internal const val UPDATED_AT_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
}
