/*
 * Callback through which a row's view holder reports a tapped adapter position.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

interface AdapterCallback {

    fun onClick(position: Int)
}
