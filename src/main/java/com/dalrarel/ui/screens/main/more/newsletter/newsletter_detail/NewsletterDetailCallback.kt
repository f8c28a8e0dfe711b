/*
 * Contract the host context implements so the detail screen can open newsletter links and
 * attachments.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import com.dalrarel.models.newsletter.NewslettersLink

interface NewsletterDetailCallback {
    fun openNewsletterLink(newslettersLink: NewslettersLink)
    fun openNewsletterAttachment(attachment: String)
}
