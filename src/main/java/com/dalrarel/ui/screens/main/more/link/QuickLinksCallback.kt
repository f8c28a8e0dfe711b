/*
 * Single-method contract for asking a host to open a given Link.
 */
package com.dalrarel.ui.screens.main.more.link

import com.dalrarel.models.link.Link

interface QuickLinksCallback {
    fun openLink(link: Link)
}
