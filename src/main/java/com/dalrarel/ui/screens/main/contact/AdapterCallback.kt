/*
 * Reports a tapped row by adapter position; ContactAdapter implements it.
 */
package com.dalrarel.ui.screens.main.contact

interface AdapterCallback {
    fun onClick(position: Int)
}
