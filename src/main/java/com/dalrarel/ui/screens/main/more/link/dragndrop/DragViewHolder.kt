/*
 * Hooks a holder implements so drag start and end can restyle it.
 */
package com.dalrarel.ui.screens.main.more.link.dragndrop

interface DragViewHolder {

    fun onItemSelected()

    fun onItemCleared()

}
