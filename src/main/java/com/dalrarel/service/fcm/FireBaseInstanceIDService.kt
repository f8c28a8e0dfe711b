/*
 * On every Firebase token refresh, reads the current instance token, which may be null, and passes
 * it to the scheduled upload job.
 */
package com.dalrarel.service.fcm

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FireBaseInstanceIDService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        val token = FirebaseInstanceId.getInstance().token
        FireBaseTokenJobService.dispatchTokenJob(token)
    }
}
