/*
 * Adapter hooks for adding or clicking an event at a list position.
 */
package com.dalrarel.ui.screens.main.calendar

interface AdapterCallback {

    fun addEvent(position: Int)

    fun onClickEvent(position: Int)
}
