/*
 * Binds a list of NewslettersLink to item_link rows that show each link text, and routes row taps
 * back out. A tap on llLinkItem goes from ViewHolder.onClick to this adapter's
 * AdapterCallback.onClick with the holder's position. That method looks up the item and hands it
 * to the NewslettersLinkAdapterCallback.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cleveroad.bootstrap.kotlin_core.adapters.BaseRecyclerViewAdapter
import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.newsletter.NewslettersLink

import java.lang.ref.WeakReference

class NewslettersLinkAdapter(
    context: Context,
    callback: NewslettersLinkAdapterCallback,
    data: List<NewslettersLink>) :
    BaseRecyclerViewAdapter<NewslettersLink, NewslettersLinkAdapter.ViewHolder>(context, data),
    AdapterCallback {

    /**
     * Held weakly so the adapter does not keep the callback alive; once it has been collected,
     * clicks do nothing.
     */
    private val weakRefCallback: WeakReference<NewslettersLinkAdapterCallback> = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.newInstance(inflater, parent, this)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rebinding on every reuse keeps a recycled row's text in step with the item at its new
        // position.
        holder.bind(getItem(position))
    }

    override fun onClick(position: Int) {
        weakRefCallback.get()?.onClickLinkItem(getItem(position))
    }

    class ViewHolder(itemView: View,
                     private val callback: AdapterCallback?) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        companion object {
            internal fun newInstance(inflater: LayoutInflater,
                                     parent: ViewGroup?,
                                     callback: AdapterCallback?): ViewHolder = ViewHolder(
                inflater.inflate(R.layout.item_link, parent, false),
                callback)
        }

        /**
         * Both views are looked up once per holder rather than at every bind.
         */
        private val llNewslettersLinkItem = itemView.findViewById<View>(R.id.llLinkItem) as LinearLayout
        private val tvLink = itemView.findViewById<View>(R.id.tvLink) as TextView

        fun bind(newslettersLink: NewslettersLink) {
            tvLink.text = newslettersLink.link
            setClickListeners(llNewslettersLinkItem)
        }

        override fun onClick(v: View) {
            // Filters by view id so only the llLinkItem row reports a click.
            when (v.id) {
                R.id.llLinkItem -> callback?.onClick(adapterPosition)
            }
        }
    }

}
