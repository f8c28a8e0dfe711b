/*
 * Declares the callback through which the category list adapter reports a tapped category.
 */
package com.dalrarel.ui.screens.main.more.customize

import com.dalrarel.models.category_customize.CategoryCustomize

interface CategoryCustomizeAdapterCallback {
    fun onItemClick(category: CategoryCustomize)
}
