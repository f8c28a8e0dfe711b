// Stand-in for Firebase's FirebaseInstanceId (Firebase is not rebuilt): hands the app a push token
// of its own, one per install (process), which a test may replace or clear.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {

    /**
     * The device's push token.
     */
    @Volatile
    var token: String? = UUID.randomUUID().toString()

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
