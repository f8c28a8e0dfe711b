/*
 * Shows contacts as "lastName, firstName" rows under sticky headers keyed by the first character
 * of the first name, and feeds an A–Z fast-scroll index through SectionIndexer. Both the headers
 * and the index assume snapshot is sorted by first name. A tap on a row's ivLetter goes from
 * ContactsViewHolder back to the adapter as a position through AdapterCallback. The adapter then
 * hands the matching Contact to the weakly held ContactsByTitleAdapterCallback.
 */
package com.dalrarel.ui.screens.main.contact.contacts_by_title

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import com.cleveroad.bootstrap.kotlin_core.adapters.BaseRecyclerViewAdapter
import com.cleveroad.bootstrap.kotlin_core.utils.isPositive
import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.contact.Contact
import com.dalrarel.ui.base.adapter.BaseViewHolder
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.lang.ref.WeakReference

class ContactsByTitleAdapter(
        context: Context,
        callback: ContactsByTitleAdapterCallback,
        data: List<Contact>
) : BaseRecyclerViewAdapter<Contact, ContactsByTitleAdapter.ContactsViewHolder>(context, data),
        SectionIndexer,
        AdapterCallback,
        StickyRecyclerHeadersAdapter<ContactsByTitleAdapter.ItemHeaderViewHolder> {

    companion object {
        /**
         * One index entry per letter, in this order, in getSections and sectionPosition.
         */
        private val alphabet: CharRange = 'A'..'Z'
    }

    /**
     * Held weakly; once the callback is collected, onClick drops the tap.
     */
    private val weakRefCallback: WeakReference<ContactsByTitleAdapterCallback> = WeakReference(callback)
    /**
     * Row index per letter, rebuilt by each getSections call and read by getPositionForSection; it
     * stays empty while snapshot is empty.
     */
    private val sectionPosition = mutableListOf<Int>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        // The adapter itself is the holder's AdapterCallback, which routes row taps to onClick.
        return ContactsViewHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onClick(position: Int) {
        weakRefCallback.get()?.onClickContactItem(getItem(position))
    }

    // Letters without contacts point to the position of the previous section found
    override fun getSections(): Array<Pair<String, Boolean>> {
        val sections = mutableListOf<Pair<String, Boolean>>()
        var lastCount = 0
        sectionPosition.clear()
        if (snapshot.isNotEmpty()) {
            alphabet.forEach {
                // The match is case-insensitive, and the first matching row marks where the
                // letter's block starts in a sorted list; null first names never match.
                val contact: Contact? = snapshot.firstOrNull { cont -> cont.firstName?.startsWith(it, true) ?: false }
                val count = snapshot.indexOf(contact)
                // Example: Carl at row 3, no D, and Eve at row 5 give sections C true, D false, E
                // true and positions 3, 3, 5.
                if (count.isPositive()) {
                    sections += Pair(it.toString(), true)
                    lastCount = count
                    sectionPosition.add(lastCount)
                } else {
                    sections += Pair(it.toString(), false)
                    sectionPosition.add(lastCount)
                }
            }
        }
        return sections.toTypedArray()
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // sectionIndex runs from 0 for 'A' to 25 for 'Z', matching the array getSections returned.
        return sectionPosition[sectionIndex]
    }

    /**
     * Rows whose first names start with the same character share an id, and so share a sticky
     * header. The character is compared case-sensitively, so 'a' and 'A' get separate headers. A
     * null or empty firstName gives id 0.
     */
    override fun getHeaderId(position: Int): Long {
        val id: Long?
        id = snapshot[position].firstName?.firstOrNull()?.hashCode()?.toLong()
        return id ?: 0
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ItemHeaderViewHolder {
        return ItemHeaderViewHolder.newInstance(inflater, parent)
    }

    override fun onBindHeaderViewHolder(holder: ItemHeaderViewHolder, position: Int) {
        // A null or empty firstName shows the text "null", as toString is called on a null Char.
        holder.onBind(getItem(position).firstName?.firstOrNull().toString())
    }

    override fun getItemCount(): Int = snapshot.size


    class ItemHeaderViewHolder(view: View?) : BaseViewHolder<String>(view) {
        companion object {
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?) =
                    ItemHeaderViewHolder(inflater.inflate(R.layout.item_digit, parent, false))
        }

        private val tvDigit: TextView? = view?.let { it.findViewById<View>(R.id.tvDigit) as TextView }

        override fun onBind(item: String) {
            tvDigit?.text = item
        }

    }

    class ContactsViewHolder(itemView: View?, private val adapterCallback: AdapterCallback?) : BaseViewHolder<Contact>(itemView), View.OnClickListener {
        companion object {
            internal fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: AdapterCallback?) =
                    ContactsViewHolder(inflater.inflate(R.layout.item_contact_by_title, parent, false), callback)
        }

        private val tvContact: TextView? = itemView?.let { it.findViewById<View>(R.id.tvContact) as TextView }
        private val ivLetter: ImageView? = itemView?.let { it.findViewById<View>(R.id.ivLetter) as ImageView }

        /**
         * Null names appear as "null" in the label, e.g. "null, Ann" for a missing lastName.
         */
        override fun onBind(item: Contact) {
            "${item.lastName}, ${item.firstName}"
                    .also { tvContact?.text = it }
            // Only ivLetter is registered, so onClick below sees taps on that view alone.
            ivLetter?.let { setClickListeners(it) }
        }

        override fun onClick(v: View) {
            when (v.id) {
                // adapterPosition is read at tap time, giving the row's current place in the list.
                R.id.ivLetter -> adapterCallback?.onClick(adapterPosition)
            }
        }
    }
}
