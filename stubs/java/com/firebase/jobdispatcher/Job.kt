// Stand-in for Firebase JobDispatcher's Job (com.firebase.jobdispatcher, not rebuilt).
package com.firebase.jobdispatcher

import android.os.Bundle

/**
 * A job for [service], told its [tag] and [extras] when it runs.
 */
class Job private constructor(
    val service: Class<out SimpleJobService>,
    override val tag: String,
    override val extras: Bundle?
) : JobParameters {

    /**
     * The stand-in dispatcher runs each job once, at once, so recurrence, lifetime, replacement,
     * retries and constraints are accepted but have nothing to act on.
     */
    class Builder internal constructor() {
        private var service: Class<out SimpleJobService>? = null
        private var tag: String? = null
        private var extras: Bundle? = null

        fun setService(service: Class<out SimpleJobService>) = apply { this.service = service }

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setExtras(extras: Bundle?) = apply { this.extras = extras }

        fun setRecurring(recurring: Boolean) = this

        fun setLifetime(lifetime: Int) = this

        fun setReplaceCurrent(replaceCurrent: Boolean) = this

        fun setRetryStrategy(retryStrategy: RetryStrategy) = this

        fun setConstraints(vararg constraints: Int) = this

        fun build(): Job = Job(
                service ?: throw IllegalStateException("A job needs a service"),
                tag ?: throw IllegalStateException("A job needs a tag"),
                extras)
    }
}
