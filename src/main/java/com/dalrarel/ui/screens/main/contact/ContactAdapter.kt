/*
 * Lists contact strings, one row each. A row click reaches the holder, which passes only its
 * adapter position to ContactAdapter through AdapterCallback. The adapter looks up the string at
 * that position and hands it to the ContactAdapterCallback it holds weakly. Nothing happens once
 * that callback has been collected.
 */
package com.dalrarel.ui.screens.main.contact

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.cleveroad.bootstrap.kotlin_core.adapters.BaseRecyclerViewAdapter
import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners

import java.lang.ref.WeakReference

class ContactAdapter(
        context: Context,
        callback: ContactAdapterCallback,
        data: List<String>) : BaseRecyclerViewAdapter<String, ContactAdapter.ViewHolder>(context, data), AdapterCallback {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ContactAdapter.ViewHolder.newInstance(inflater, parent, this)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Held weakly so the adapter does not keep the callback's owner alive; get() may return null.
     */
    private val weakRefCallback = WeakReference<ContactAdapterCallback>(callback)

    override fun onClick(position: Int) {
        weakRefCallback.get()?.onClickLinkItem(getItem(position))
    }

    class ViewHolder(itemView: View, private val callback: AdapterCallback?) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val rlContactItem = itemView.findViewById<View>(R.id.rlContactItem) as RelativeLayout
        private val tvContact = itemView.findViewById<View>(R.id.tvContact) as TextView

        fun bind(contact: String) {
            tvContact.text = contact
            setClickListeners(rlContactItem)
        }

        override fun onClick(v: View) {
            when (v.id) {
                // adapterPosition is read at click time, so it reflects any moves since binding.
                R.id.rlContactItem -> callback?.onClick(adapterPosition)
            }
        }

        companion object {
            /**
             * The row is inflated without being attached; the RecyclerView adds it to parent
             * itself.
             */
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: AdapterCallback?): ViewHolder =
                    ViewHolder(inflater.inflate(R.layout.item_contact, parent, false), callback)
        }
    }
}
