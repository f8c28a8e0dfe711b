// Stand-in for Firebase JobDispatcher's job options (com.firebase.jobdispatcher, not rebuilt).
package com.firebase.jobdispatcher

object Lifetime {
    const val UNTIL_NEXT_BOOT = 1
}

object Constraint {
    const val ON_ANY_NETWORK = 2
}

/**
 * How a failed job is retried.
 */
class RetryStrategy private constructor() {
    companion object {
        @JvmField
        val DEFAULT_EXPONENTIAL = RetryStrategy()
    }
}
