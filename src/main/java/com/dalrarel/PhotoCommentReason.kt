package com.dalrarel

/**
 * Numeric codes for photo comment reasons: inappropriate, spam and other, numbered 1 to 3.
 */
object PhotoCommentReason {
    const val REASON_INAPPROPRIATE_KEY = 1
    const val REASON_SPAM_KEY = 2
    const val REASON_OTHER_KEY = 3
}
