/*
 * Callbacks reporting a request's placeholder visibility, loading state and errors.
 */
package com.dalrarel.ui.base.adapter

interface RequestLoadListener {
    fun onShowPlaceholder(isShowPlaceholder: Boolean)
    fun onShowLoad(isLoading: Boolean)
    fun onShowError(throwable: Throwable)
}
