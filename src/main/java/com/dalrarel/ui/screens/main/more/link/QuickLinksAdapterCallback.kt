/*
 * Receives quick-link taps and page-position events from the link list.
 */
package com.dalrarel.ui.screens.main.more.link

import com.dalrarel.models.link.Link

interface QuickLinksAdapterCallback {
    fun onNewPagePositionReached(position: Int)
    fun onClickItem(link: Link)
}
