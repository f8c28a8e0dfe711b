/*
 * Lets the host activity react when the tutorial asks to close.
 */
package com.dalrarel.ui.screens.auth.tutorial

interface TutorialCallback {

    fun onTutorialClosed()
}
