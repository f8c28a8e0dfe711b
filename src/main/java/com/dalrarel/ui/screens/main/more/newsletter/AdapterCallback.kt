/*
 * Lets a view holder report a click by its adapter position.
 */
package com.dalrarel.ui.screens.main.more.newsletter

interface AdapterCallback {

    fun onClick(position: Int)

}
