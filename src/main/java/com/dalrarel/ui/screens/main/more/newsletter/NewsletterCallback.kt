/*
 * Asks its receiver to open the given newsletter.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import com.dalrarel.models.newsletter.Newsletter

interface NewsletterCallback {

    fun openNewsletter(newsletter: Newsletter)

}
