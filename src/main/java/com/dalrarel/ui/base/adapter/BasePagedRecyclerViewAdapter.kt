/*
 * Base for paged list adapters that passes the DiffCallback to PagedListAdapter and keeps the
 * application context and a LayoutInflater for subclasses to inflate item views.
 */
package com.dalrarel.ui.base.adapter

import android.arch.paging.PagedListAdapter
import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

abstract class BasePagedRecyclerViewAdapter<TData, TViewHolder : RecyclerView.ViewHolder>(context: Context, diffCallback: DiffCallback<TData>) : PagedListAdapter<TData, TViewHolder>(diffCallback) {

    protected val context: Context = context.applicationContext
    protected val inflater: LayoutInflater = LayoutInflater.from(context)
}
