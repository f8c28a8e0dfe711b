/*
 * Receives a dragged item's move from one adapter position to another.
 */
package com.dalrarel.ui.screens.main.more.link.dragndrop

interface DragAdapter {

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

}
