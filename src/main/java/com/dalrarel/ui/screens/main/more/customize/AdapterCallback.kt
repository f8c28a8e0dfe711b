/*
 * Lets a view holder report a toggled category and read the changed ones.
 */
package com.dalrarel.ui.screens.main.more.customize

import com.dalrarel.models.category_customize.CategoryCustomize

interface AdapterCallback {
    fun getChangedCategories(): MutableList<CategoryCustomize>
    fun onItemChanged(category: CategoryCustomize)
}
