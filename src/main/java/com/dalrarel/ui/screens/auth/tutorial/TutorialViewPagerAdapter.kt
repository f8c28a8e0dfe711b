/*
 * Supplies tutorial pages to a ViewPager. It inflates one page layout per position and fills its
 * image, title and description from the matching Triple.
 */
package com.dalrarel.ui.screens.auth.tutorial

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalrarel.R

/**
 * Simple [android.support.v4.view.PagerAdapter] implementation adjusted to the needs of the [TutorialFragment]
 */
class TutorialViewPagerAdapter(private val context: Context, private var list: List<Triple<Int, Int, Int>>) : PagerAdapter() {

    override fun getCount() = list.size

    /**
     * instantiateItem returns the page view itself as the key, so matching is a plain equality
     * check.
     */
    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = LayoutInflater.from(context).inflate(R.layout.include_tutorial_page, container, false)

        populateViews(view, position)

        container.addView(view)

        return view
    }

    /**
     * Removes the page only when the key is a View, which every key made by instantiateItem is.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {

        if (any is View) container.removeView(any)
    }

    private fun populateViews(view: View, position: Int) {

        val image = view.findViewById<View>(R.id.ivIllustration) as ImageView
        val title = view.findViewById<View>(R.id.tvTitle) as TextView
        val content = view.findViewById<View>(R.id.tvDescription) as TextView

        // Triple order is drawable, title string, description string, and position must be below
        // getCount.
        val (res, titleId, contentId) = list[position]

        // Glide loads the drawable resource id into the illustration view.
        Glide.with(view).load(res)
                .into(image)

        title.setText(titleId)
        content.setText(contentId)
    }
}
