/*
 * Contract through which an adapter reports which position became selected.
 */
package com.dalrarel.ui.screens.main.home

interface AdapterCallback {
    fun setSelectedPosition(position: Int)
}
