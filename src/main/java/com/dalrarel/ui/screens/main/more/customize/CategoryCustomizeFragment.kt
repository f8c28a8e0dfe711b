/*
 * Shows customizable categories in a fast-scroll list with pull-to-refresh, backed by
 * CategoryCustomizeViewModel. The view model's list LiveData reaches the adapter through
 * categoriesObserver, which sorts each list by name. Its refresh LiveData drives the swipe spinner
 * through refreshObserver. A swipe calls loadList again, and a tapped row calls subscribe with
 * that category's id and flag. Both observers look up views from the fragment's view, so they
 * expect it to exist whenever they receive a value.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.more.customize

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dalrarel.R
import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.util.fast_scroll.IndexFastScrollRecyclerView

class CategoryCustomizeFragment : BaseLifecycleFragment<CategoryCustomizeViewModel>(), SwipeRefreshLayout.OnRefreshListener, CategoryCustomizeAdapterCallback  {

    override val layoutId: Int = R.layout.fragment_main_customize
    override val viewModelClass: Class<CategoryCustomizeViewModel> = CategoryCustomizeViewModel::class.java

    companion object {
        /**
         * Attaches an empty Bundle as arguments, so the fragment is created with no parameters.
         */
        fun newInstance(): CategoryCustomizeFragment {
            val args = Bundle()
            return CategoryCustomizeFragment().apply { arguments = args }
        }
    }
    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left
    override fun getScreenTitle(): Int = R.string.toolbar_title_main_customize

    override fun hasActivityToolbar() = false
    override fun hasToolbar() = true
    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    /**
     * The adapter is built on first use, in initRecyclerView, with an empty list, and the observer
     * fills it later. The fragment passes itself as the callback, so taps on rows reach
     * onItemClick.
     */
    private val customizeAdapter: CategoryCustomizeAdapter by lazy {
        CategoryCustomizeAdapter(activity, this, listOf())
    }

    override fun observeLiveData(viewModel: CategoryCustomizeViewModel) {
        with(viewModel) {
            // Loading starts before the observers are attached. LiveData still hands its latest
            // value to an observer attached afterwards, so a result that arrives quickly is not
            // lost.
            loadList()
            categoryCustomizeLiveData.observe(this@CategoryCustomizeFragment, categoriesObserver)
            refreshLiveData.observe(this@CategoryCustomizeFragment, refreshObserver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        initSwipeRefreshLayout()
    }

    private fun initRecyclerView() {
        // The non-null assertion means this may only run once the view exists, which is why it is
        // called from onViewCreated.
        val customizeRecyclerView = view!!.findViewById<IndexFastScrollRecyclerView>(R.id.recyclerView)
        with(customizeRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            setIndexBarHighLateTextVisibility(true)
            setPreviewVisibility(true)
            adapter = customizeAdapter
        }
    }

    private fun initSwipeRefreshLayout() {
        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The fragment is its own listener, so a swipe runs onRefresh, which reloads the whole
        // list.
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
    }

    override fun onRefresh() {
        viewModel.loadList()
    }

    private val categoriesObserver = Observer<List<CategoryCustomize>> {
        // Works on a copy sorted by name. A null emission leaves the adapter untouched. Clearing
        // before adding makes each emission replace the whole list rather than append to it.
        it?.sortedBy { category -> category.name }?.let { sorted ->
            customizeAdapter.clear()
            customizeAdapter.addAll(sorted)
            customizeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Null values are ignored. True shows the spinner and false hides it, following the view
     * model's onShowLoad calls.
     */
    private val refreshObserver = Observer<Boolean> {
        it?.let {
            val refreshLayout: View? = view!!.findViewById(R.id.swipeRefresh)
            val swipeRefresh = refreshLayout as SwipeRefreshLayout
            swipeRefresh.isRefreshing = it
        }
    }

    override fun onItemClick(category: CategoryCustomize) {
        // Passes the category's id and its current subscription flag unchanged. The view model
        // decides what request to send.
        viewModel.subscribe(category.id, category.subscription)
    }
}
