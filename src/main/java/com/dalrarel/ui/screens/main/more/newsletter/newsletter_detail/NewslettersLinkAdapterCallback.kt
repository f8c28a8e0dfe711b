/*
 * Receives the NewslettersLink of a tapped row from NewslettersLinkAdapter.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import com.dalrarel.models.newsletter.NewslettersLink

interface NewslettersLinkAdapterCallback {
    fun onClickLinkItem(newslettersLink: NewslettersLink)
}
