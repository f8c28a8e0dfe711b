// Stand-in for Firebase's FirebaseInstanceId (Firebase is not rebuilt): keeps the push token that
// the host or a test sets.
package com.google.firebase.iid

class FirebaseInstanceId private constructor() {

    /**
     * The device's push token; null until one has been set.
     */
    @Volatile
    var token: String? = null

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
