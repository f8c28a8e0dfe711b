/*
 * Receives the contact string of a tapped row in ContactAdapter.
 */
package com.dalrarel.ui.screens.main.contact

interface ContactAdapterCallback {
    fun onClickLinkItem(contact: String)
}
