/*
 * Callbacks for a view to show or hide its progress.
 */
package com.dalrarel.ui.base

interface ProgressView {
    fun showProgress()
    fun hideProgress()
}
