/*
 * Single-callback contract for reporting a pagination error to a view.
 */
package com.dalrarel.ui.screens.main.more.link

interface PaginationListView {
    fun onPaginationError()
}
