/*
 * Shows a paged list of newsletters and turns a row tap into the tapped Newsletter. Each holder
 * reports clicks by adapter position to the adapter, which is itself the AdapterCallback. The
 * adapter then looks up the item at that position and passes it to the outer callback, which it
 * holds only weakly.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.ui.base.adapter.BasePagedRecyclerViewAdapter
import com.dalrarel.util.getDisplayedDate
import java.lang.ref.WeakReference
import org.joda.time.DateTime

class NewsletterAdapter(context: Context,
                        diffCallback: DiffCallback<Newsletter>,
                        callback: NewsletterAdapterCallback)
    : BasePagedRecyclerViewAdapter<Newsletter, NewsletterAdapter.NewsletterHolder>(context, diffCallback),
        AdapterCallback {

    /**
     * Once the callback has been garbage-collected, get() returns null and clicks are dropped
     * without error.
     */
    private val weakRefCallback = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsletterHolder {
        return NewsletterHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: NewsletterHolder, position: Int) {
        // A null item leaves the holder showing whatever it was last bound to.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onClick(position: Int) {
        // The item is fetched again at click time, so the list's current contents decide which
        // newsletter is passed on.
        getItem(position) ?.let { newsletter ->
            weakRefCallback.get() ?.onClickItem(newsletter)
        }
    }

    class NewsletterHolder(itemView: View, private val callback: AdapterCallback?)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The !! throws during holder construction if item_newsletter lacks any of these ids.
         */
        private val llNewsletterItem: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llNewsletterItem)!!
        private val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        private val tvDate: TextView = itemView.findViewById<TextView>(R.id.tvDate)!!

        companion object {
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: AdapterCallback?)
                    : NewsletterHolder {
                val view = inflater.inflate(R.layout.item_newsletter, parent, false)
                return NewsletterHolder(view, callback)
            }
        }

        fun bind(newsletterModel: Newsletter) {
            tvTitle.text = newsletterModel.title
            // When createdAt is null, the current time is shown instead.
            tvDate.text = getDisplayedDate(newsletterModel.createdAt ?: DateTime.now())
            setClickListeners(llNewsletterItem)
        }

        override fun onClick(v: View) {
            if (v.id == R.id.llNewsletterItem) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows items that have moved since.
                callback ?. onClick(adapterPosition)
            }
        }
    }
}
