/*
 * Receives the newsletter behind a clicked list row.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import com.dalrarel.models.newsletter.Newsletter

interface NewsletterAdapterCallback {

    fun onClickItem(newsletter: Newsletter)

}
