/*
 * Reports the adapter position of a clicked list item.
 */
package com.dalrarel.ui.screens.auth.choose_school

interface AdapterCallback {
    fun onClick(position: Int)
}
