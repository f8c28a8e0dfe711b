/*
 * ApiException subtype with a fixed, localized server-error message and a default status code of
 * 500.
 */
package com.dalrarel.network.exceptions

import com.dalrarel.R
import com.dalrarel.SApp

class ServerException : ApiException() {

    companion object {
        private val ERROR_MESSAGE = SApp.instance.getString(R.string.error_server)
    }

    override val message: String = ERROR_MESSAGE

    override var statusCode: Int? = 500

}
