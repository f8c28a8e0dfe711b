/*
 * Shows schools in a paged list, each row with a circular logo and a name, and reports a tapped
 * school to a SchoolsAdapterCallback. A tap on a row goes from SchoolHolder to the adapter's
 * onClick(position), because the adapter passes itself as the holder's AdapterCallback. The
 * adapter then looks up the item and hands it to the outer callback, which it holds only weakly.
 * Rows whose item is null are left unbound.
 */
package com.dalrarel.ui.screens.auth.choose_school

import android.content.Context
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.loadCircularImage
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.schools.School
import com.dalrarel.ui.base.adapter.BasePagedRecyclerViewAdapter

import java.lang.ref.WeakReference

class SchoolsAdapter(
    context: Context,
    diffCallback: DiffCallback<School>,
    callback: SchoolsAdapterCallback
) : BasePagedRecyclerViewAdapter<School, SchoolsAdapter.SchoolHolder>(context, diffCallback),
    AdapterCallback {

    /**
     * Held weakly so the adapter does not keep the listening screen alive; once it is collected,
     * taps are dropped.
     */
    private val weakRefCallback: WeakReference<SchoolsAdapterCallback> = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SchoolHolder.newInstance(inflater, parent, this)

    override fun onBindViewHolder(holder: SchoolHolder, position: Int) {
        // A null item leaves the holder unbound, so it still shows whatever it displayed before.
        this.getItem(position)?.let { holder.bind(it) }
    }

    override fun onClick(position: Int) {
        // Positions outside the current items are ignored, such as a click arriving after the list
        // shrank or while it is updated (no position).
        if (position in 0 until itemCount)
            // Checking the range first means getItem never receives an index such as -1.
            this.getItem(position)?.let { weakRefCallback.get()?.onClickItem(it) }
    }

    /**
     * The views are looked up once, when the holder is created, and are reused on every bind.
     */
    class SchoolHolder(itemView: View, private val callback: AdapterCallback?) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private val root = itemView.findViewById<View>(R.id.root) as RelativeLayout
        private val ivLogo = itemView.findViewById<View>(R.id.ivLogo) as ImageView
        private val tvSchoolName = itemView.findViewById<View>(R.id.tvSchoolName) as TextView

        fun bind(school: School) {
            ivLogo.loadCircularImage(school.logo?.thumbnail, R.drawable.progress_animation, R.drawable.im_school_placholder)
            tvSchoolName.text = school.name
            // onClick only reacts to R.id.root, so root is the view passed here.
            setClickListeners(root)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                // adapterPosition is read at tap time rather than at bind time, so it reflects the
                // row's current place after the list shifts.
                R.id.root -> callback?.onClick(adapterPosition)
            }
        }

        companion object {
            internal fun newInstance(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                callback: AdapterCallback?
            ): SchoolHolder {
                // Passing false lets RecyclerView attach the row itself, while the parent still
                // supplies the layout params.
                val view = inflater.inflate(R.layout.item_school, parent, false)
                return SchoolHolder(view, callback)
            }
        }
    }

}
