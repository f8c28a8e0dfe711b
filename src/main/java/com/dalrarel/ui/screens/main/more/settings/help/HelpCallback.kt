/*
 * Lets the help screen ask its host to open mail to an address.
 */
package com.dalrarel.ui.screens.main.more.settings.help

interface HelpCallback {
    fun openGmail(email: String)
}
