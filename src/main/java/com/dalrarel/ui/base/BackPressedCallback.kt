package com.dalrarel.ui.base

/**
 * Implemented by the parent fragment or activity, which handles back navigation that fragments
 * forward, e.g. from their toolbar's navigation icon.
 */
interface BackPressedCallback {
    fun backPressed()
}
