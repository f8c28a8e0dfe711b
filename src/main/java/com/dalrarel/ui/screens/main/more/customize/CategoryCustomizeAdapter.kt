/*
 * Lists categories with a subscription checkbox, tracks which ones the user toggled and indexes
 * them by first letter. The adapter passes itself to each ViewHolder as both AdapterCallback and
 * CategoryCustomizeAdapterCallback. A toggle in a holder sets the item's subscription and records
 * it through onItemChanged. It then reaches the outside callback through onItemClick and the weak
 * reference. getSections rebuilds sectionPosition and getPositionForSection reads it, so sections
 * must be built before positions are asked for.
 */
package com.dalrarel.ui.screens.main.more.customize

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView

import com.cleveroad.bootstrap.kotlin_core.adapters.BaseRecyclerViewAdapter
import com.cleveroad.bootstrap.kotlin_core.utils.isPositive
import com.dalrarel.R
import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.ui.base.adapter.BaseViewHolder

import java.lang.ref.WeakReference

class CategoryCustomizeAdapter(
        context: Context,
        callbackCustomize: CategoryCustomizeAdapterCallback?,
        data: List<CategoryCustomize>
) : BaseRecyclerViewAdapter<CategoryCustomize, CategoryCustomizeAdapter.ViewHolder>(context, data), SectionIndexer, AdapterCallback, CategoryCustomizeAdapterCallback {
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, get()
     * gives null and clicks are dropped.
     */
    private val weakRefCallback: WeakReference<CategoryCustomizeAdapterCallback?> = WeakReference(callbackCustomize)
    /**
     * One entry per letter of alphabet, parallel to the array getSections returns; empty until
     * getSections runs.
     */
    private var sectionPosition: MutableList<Int> = mutableListOf()
    /**
     * Categories the user toggled, in the order they were first toggled, as matched by equals.
     */
    private val changedCategories: MutableList<CategoryCustomize> = mutableListOf()


    override fun onItemClick(category: CategoryCustomize) {
        weakRefCallback.get()?.onItemClick(category)
    }

    override fun getChangedCategories(): MutableList<CategoryCustomize> {
        return changedCategories
    }

    /**
     * Toggles membership, so a second change of the same item removes it again and the list keeps
     * items changed an odd number of times.
     */
    override fun onItemChanged(category: CategoryCustomize) {
        if (changedCategories.contains(category)) {
            changedCategories.remove(category)
        } else {
            changedCategories.add(category)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the adapter for both callbacks routes holder events back here before they reach
        // the outside callback.
        return ViewHolder.newInstance(inflater, parent, this, this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * For each letter A..Z, finds the first category whose name starts with it, ignoring case.
     * indexOf(null) gives -1 when none matches. sectionPosition is filled anew; an empty snapshot
     * yields no sections.
     */
    override fun getSections(): Array<Pair<String, Boolean>> {
        val sections: MutableList<Pair<String, Boolean>> = mutableListOf()
        sectionPosition.clear()
        if (snapshot.isNotEmpty()) {
            // index starts at 0, so letters before the first match point to position 0. With Beta
            // at 1 and Delta at 2 and no C name, B gives (B, true, 1), C gives (C, false, 1) and D
            // gives (D, true, 2).
            var index = 0
            for (char in alphabet) {
                // find returns the first matching item and indexOf looks up its position, so later
                // items with the same initial never become section starts.
                val position = snapshot.indexOf(snapshot.find {
                    it.name?.startsWith(char, true) == true
                })

                if (isPositive(position)) {
                    sections.add(Pair(char.toString(), true))
                    sectionPosition.add(position)
                    index = position
                } else {
                    // Letters without a matching category point to the last found section
                    sections.add(Pair(char.toString(), false))
                    sectionPosition.add(index)
                }
            }
        }
        return sections.toTypedArray()
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Needs getSections to have filled sectionPosition and sectionIndex in 0 until 26, or the
        // lookup throws.
        return sectionPosition[sectionIndex]
    }

    class ViewHolder(
            itemView: View?,
            val callbackCustomize: CategoryCustomizeAdapterCallback?,
            private val adapterCallback: AdapterCallback?
    ) : BaseViewHolder<CategoryCustomize>(itemView) {
        companion object {
            internal fun newInstance(
                    inflater: LayoutInflater,
                    container: ViewGroup?,
                    callbackCustomize: CategoryCustomizeAdapterCallback?,
                    callback: AdapterCallback?
            ): ViewHolder {
                return ViewHolder(inflater.inflate(R.layout.item_category, container, false), callbackCustomize, callback)
            }
        }

        /**
         * The views are looked up once per holder; a null itemView leaves all three null, and
         * onBind then sets nothing.
         */
        private val tvTitle: TextView? = itemView?.let { it.findViewById<View>(R.id.tvTitle) as TextView }
        internal val cbSelect: CheckBox? = itemView?.let { it.findViewById<View>(R.id.cbSelect) as CheckBox }
        private val llItemContainer: LinearLayout? = itemView?.let { it.findViewById<View>(R.id.llItemContainer) as LinearLayout }

        override fun onBind(item: CategoryCustomize) {
            tvTitle?.text = item.name
            // A null subscription shows as unchecked.
            cbSelect?.isChecked = item.subscription == true
            // The listener is replaced on every bind. Until then, the previous item's listener is
            // still attached when isChecked is set above.
            cbSelect?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    changeCategory(item, isChecked)
                }
            }
            llItemContainer?.setOnClickListener {
                cbSelect?.run {
                    // The flip is made in code and filtered out by the listener above, so the
                    // change is reported explicitly here.
                    isChecked = !isChecked
                    changeCategory(item, isChecked)
                }
            }
        }

        private fun changeCategory(category: CategoryCustomize, isCheckedItem: Boolean){
            // Without an adapterCallback the item is neither changed nor reported.
            adapterCallback?.run {
                // The item is changed in place before being recorded, so changedCategories holds
                // the same objects with their new subscription.
                category.subscription = isCheckedItem
                onItemChanged(category)
                callbackCustomize?.onItemClick(category)
            }
        }
    }

    companion object {
        /**
         * Uppercase only; getSections matches names ignoring case.
         */
        private val alphabet = 'A'..'Z'
    }
}
