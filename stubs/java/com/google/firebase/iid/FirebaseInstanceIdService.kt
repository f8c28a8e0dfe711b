// Stand-in for Firebase's FirebaseInstanceIdService (Firebase is not rebuilt): a plain service
// whose onTokenRefresh the host or a test calls after setting a new token.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseInstanceIdService : Service() {

    /**
     * Called when FirebaseInstanceId's token has changed.
     */
    open fun onTokenRefresh() {}

    override fun onBind(intent: Intent?): IBinder? = null
}
