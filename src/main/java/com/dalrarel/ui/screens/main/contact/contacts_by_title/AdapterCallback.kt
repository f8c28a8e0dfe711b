/*
 * Lets a row view holder report a tap by adapter position.
 */
package com.dalrarel.ui.screens.main.contact.contacts_by_title

interface AdapterCallback {
    fun onClick(position: Int)
}
