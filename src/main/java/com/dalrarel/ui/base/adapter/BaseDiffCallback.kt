package com.dalrarel.ui.base.adapter

import android.support.v7.recyclerview.extensions.DiffCallback
import com.dalrarel.models.base.Model

/**
 * Diff rules shared by the paged adapters: models are the same item when their ids match, and
 * unchanged when they are equal.
 */
class BaseDiffCallback<T> : DiffCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        val oldId = (oldItem as? Model<*>)?.id
        // Items without an id fall back to equality.
        return if (oldId != null) oldId == (newItem as? Model<*>)?.id else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
