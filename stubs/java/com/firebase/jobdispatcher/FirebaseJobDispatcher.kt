// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher, not rebuilt): runs each job
// at once instead of scheduling it through Google Play services.
package com.firebase.jobdispatcher

import android.content.Context

/**
 * The scheduler a dispatcher hands jobs to; here it runs them on the calling thread.
 */
class GooglePlayDriver(context: Context) {

    private val context: Context = context.applicationContext

    internal fun run(job: Job) {
        job.service.newInstance().runJob(context, job)
    }
}

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {

    fun newJobBuilder(): Job.Builder = Job.Builder()

    /**
     * Runs [job] now; its constraints are not waited for.
     */
    fun mustSchedule(job: Job) {
        driver.run(job)
    }
}
