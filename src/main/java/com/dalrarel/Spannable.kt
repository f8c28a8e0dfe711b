package com.dalrarel

/**
 * The start and end positions, 66 and 67, bound a single character, which is scaled by the
 * proportional factor 2f.
 */
object Spannable {
    internal const val PLACEHOLDER_PROPORTIONAL_PLUS_START_POSITION = 66
    internal const val PLACEHOLDER_PROPORTIONAL_PLUS_END_POSITION = 67
    internal const val PLACEHOLDER_PROPORTIONAL_PLUS = 2f
}
