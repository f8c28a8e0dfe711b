/*
 * Receives the contact whose row was tapped in the list.
 */
package com.dalrarel.ui.screens.main.contact.contacts_by_title

import com.dalrarel.models.contact.Contact

interface ContactsByTitleAdapterCallback {
    fun onClickContactItem(contact: Contact)
}
