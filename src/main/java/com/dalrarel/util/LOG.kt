/*
 * Routes logging through one method per Android Log level, and each one is gated by isDebug, which
 * returns a constant false, so every call currently does nothing. When enabled, a throwable is
 * logged with the given message, or with the throwable's own message if that one is null. Without
 * a throwable, only a non-null message is logged, so a null message then produces nothing.
 */
package com.dalrarel.util

import android.util.Log

/**
 * Helper Object to do logging
 */
object LOG {

    /**
     * When true, all logs will be shown otherwise the log will be muted
     */
    private fun isDebug(): Boolean {
        // This constant is the single switch for all five level methods.
        return false
    }

    fun e(tag: String = "", message: String? = "", throwable: Throwable? = null) {
        if (isDebug()) {
            if (throwable != null) {
                if (message != null) {
                    Log.e(tag, message, throwable)
                } else {
                    // The throwable's own message may itself be null, but the stack trace is still
                    // passed along.
                    Log.e(tag, throwable.message, throwable)
                }
            } else if (message != null) Log.e(tag, message)
        }
    }

    fun d(tag: String = "", message: String? = "", throwable: Throwable? = null) {
        if (isDebug()) {
            if (throwable != null) {
                if (message != null) {
                    Log.d(tag, message, throwable)
                } else {
                    Log.d(tag, throwable.message, throwable)
                }
            } else if (message != null) Log.d(tag, message)
        }
    }

    fun w(tag: String = "", message: String? = "", throwable: Throwable? = null) {
        if (isDebug()) {
            if (throwable != null) {
                if (message != null) {
                    Log.w(tag, message, throwable)
                } else {
                    Log.w(tag, throwable.message, throwable)
                }
            } else if (message != null) Log.w(tag, message)
        }
    }

    fun i(tag: String = "", message: String? = "", throwable: Throwable? = null) {
        if (isDebug()) {
            if (throwable != null) {
                if (message != null) {
                    Log.i(tag, message, throwable)
                } else {
                    Log.i(tag, throwable.message, throwable)
                }
            } else if (message != null) Log.i(tag, message)
        }
    }

    /**
     * Same branching as the other levels; verbose is the lowest Android log priority.
     */
    fun v(tag: String = "", message: String? = "", throwable: Throwable? = null) {
        if (isDebug()) {
            if (throwable != null) {
                if (message != null) {
                    Log.v(tag, message, throwable)
                } else {
                    Log.v(tag, throwable.message, throwable)
                }
            } else if (message != null) Log.v(tag, message)
        }
    }
}
