package com.dalrarel.ui.base

/**
 * Implemented by the parent fragment or activity, which shows or hides its own toolbar when a
 * fragment resumes.
 */
interface ToolbarCallback {
    fun hasActivityToolbar(showToolbar: Boolean)
}
