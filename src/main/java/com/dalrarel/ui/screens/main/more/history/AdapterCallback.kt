/*
 * Lets a view holder report a tapped adapter position to its adapter.
 */
package com.dalrarel.ui.screens.main.more.history

interface AdapterCallback {

    fun setSelectedPosition(position: Int)
}
