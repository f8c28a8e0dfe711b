// Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not rebuilt).
package com.google.firebase.messaging

/**
 * A push message: its key-value [data] and, when it has one, the [notification] to show.
 */
class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {

    class Notification(val title: String?, val body: String?)
}
