/*
 * Lets the host receive an email address to write to.
 */
package com.dalrarel.ui.screens.main.contact.contacts_by_title

interface ContactsByTitleCallback {
    fun sendLetter(email: String)
}
