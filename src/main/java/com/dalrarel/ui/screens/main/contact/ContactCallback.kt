/*
 * Lets a caller ask for a contact to be opened, given its title string.
 */
package com.dalrarel.ui.screens.main.contact

interface ContactCallback {

    fun openContact(title: String)

}
