/*
 * Exception with a fixed, localized no-connection message, loaded once from the app instance.
 */
package com.dalrarel.network.exceptions

import com.dalrarel.R
import com.dalrarel.SApp

class NoNetworkException : Exception() {

    companion object {
        private val ERROR_MESSAGE = SApp.instance.getString(R.string.error_no_internet_connection)
    }

    override val message: String = ERROR_MESSAGE
}
