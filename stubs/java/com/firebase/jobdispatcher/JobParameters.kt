// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher, not rebuilt).
package com.firebase.jobdispatcher

import android.os.Bundle

/**
 * What a job service is told about the job it runs.
 */
interface JobParameters {
    val tag: String
    val extras: Bundle?
}
