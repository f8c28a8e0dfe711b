/*
 * Lets a QuickLinksHolder report the adapter position of a tapped row.
 */
package com.dalrarel.ui.screens.main.more.link

interface InternalAdapterCallback {
    fun onClick(position: Int)
}
