// Stand-in for Firebase JobDispatcher's SimpleJobService (com.firebase.jobdispatcher, not rebuilt).
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * A service whose job is one call of [onRunJob], which returns 0 for success.
 */
abstract class SimpleJobService : Service() {

    abstract fun onRunJob(job: JobParameters?): Int

    /**
     * Runs [job] in this fresh instance, as the system would start the service for it.
     */
    internal fun runJob(context: Context, job: JobParameters) {
        attachBaseContext(context)
        onCreate()
        try {
            onRunJob(job)
        } finally {
            onDestroy()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
