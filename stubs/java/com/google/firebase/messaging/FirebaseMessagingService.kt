// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase is not rebuilt):
// a plain service; the host or a test hands it messages and tokens.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    /**
     * Called for each push message that reaches the app.
     */
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    /**
     * Called when the device gets a new push token.
     */
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
