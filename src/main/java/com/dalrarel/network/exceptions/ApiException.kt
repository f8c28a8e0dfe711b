/*
 * Exception carrying the parsed parts of a failed API response: status code, message, "__v" value,
 * validation errors and an optional stack trace.
 */
package com.dalrarel.network.exceptions

open class ApiException() : Exception() {

    open var statusCode: Int? = null

    var mMessage: String? = null

    /**
     * Backed by mMessage, so changing mMessage later changes what message returns.
     */
    override val message: String? get() = mMessage

    var v: String? = null

    var errors: List<ValidationError>? = null

    var stacktrace: String? = null

    constructor(
        statusCode: Int?,
        v: String?,
        message: String?,
        errors: List<ValidationError>?,
        stacktrace: String? = null
    ) : this() {
        this.statusCode = statusCode
        this.mMessage = message
        this.v = v
        this.errors = errors
        this.stacktrace = stacktrace
    }

}
