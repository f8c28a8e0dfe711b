/*
 * Shows a paged list of newsletters with pull-to-refresh and an empty-state placeholder, and
 * passes a tapped newsletter's loaded detail to the hosting activity. The view model exposes
 * LiveData for the paged list, the refresh spinner, the placeholder flag and the detail. The
 * observers here feed each one into the adapter or the views. A tap asks the view model to fetch
 * the detail, and the result comes back through newsletterDetailLiveData to the NewsletterCallback
 * captured in onAttach. In observeLiveData, loadNewsletters has to run before observing, because
 * newsletterLiveData stays null until then.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.more.newsletter

import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback

import kotlinx.android.synthetic.main.fragment_main_newsletter.view.*

class NewsletterFragment :
    BaseLifecycleFragment<NewsletterViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    NewsletterAdapterCallback {

    // Lazy, so the adapter is built on first use, after the fragment is attached and activity is
    // available; the fragment itself is passed as the item-click callback.
    private val newsletterAdapter by lazy {
        NewsletterAdapter(activity as Context, BaseDiffCallback(), this)
    }
    // Set in onAttach and cleared in onDetach, so it is null whenever no host is attached.
    private var newsletterCallback: NewsletterCallback? = null

    companion object {
        fun newInstance(): NewsletterFragment {
            val fragment = NewsletterFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Null emissions are skipped; each non-null PagedList is handed to the adapter.
    private val newsletterObserver = Observer<PagedList<Newsletter>> {
        it?.let(newsletterAdapter::submitList)
    }

    private val refreshObserver = Observer<Boolean> {
        it?.let { view.swipeRefresh.isRefreshing = it }
    }

    private val placeholderObserver = Observer<Boolean> {
        it?.let(::showPlaceholder)
    }

    // If the fragment is detached, newsletterCallback is null and the loaded detail is silently
    // dropped.
    private val newsletterDetailObserver = Observer<Newsletter> {
        it?.let {
            newsletterCallback?.openNewsletter(it)
        }
    }

    override val viewModelClass: Class<NewsletterViewModel> = NewsletterViewModel::class.java

    override val layoutId: Int = R.layout.fragment_main_newsletter

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_newsletters

    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    override fun hasActivityToolbar(): Boolean = false

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement NewsletterCallback, otherwise attaching throws.
        newsletterCallback = context as? NewsletterCallback
            ?: throw NotImplementedInterfaceException(NewsletterCallback::class.java)
    }

    override fun onDetach() {
        newsletterCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers go through the fragment's view, so they run only once it has been created.
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    override fun onRefresh() {
        // This only invalidates the data source; the spinner is then driven by refreshLiveData
        // through refreshObserver.
        viewModel.refresh()
    }

    override fun onClickItem(newsletter: Newsletter) {
        // Items without an id are ignored and trigger no detail request.
        newsletter.id?.let {
            viewModel.getDetailNewsletter(it)
        }
    }

    override fun hasToolbar(): Boolean = true

    override fun observeLiveData(viewModel: NewsletterViewModel) {
        with(viewModel) {
            // This creates the paged LiveData; the safe call on the next line would skip observing
            // the list if it were still null.
            loadNewsletters()
            newsletterLiveData?.observe(this@NewsletterFragment, newsletterObserver)
            refreshLiveData.observe(this@NewsletterFragment, refreshObserver)
            placeholderLiveData.observe(this@NewsletterFragment, placeholderObserver)
            newsletterDetailLiveData.observe(this@NewsletterFragment, newsletterDetailObserver)
        }
    }

    private fun initRecyclerView() {
        view.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = newsletterAdapter
        }
    }

    private fun initSwipeRefreshLayout() {
        view.swipeRefresh.let {
            it.setOnRefreshListener(this@NewsletterFragment)
            it.setColorSchemeResources(R.color.colorPrimary)
        }
    }

    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        // When true, the empty-data container is shown with the no-newsletters text; when false,
        // it is hidden.
        when (isShowPlaceholder) {
            true -> {
                view.flContainerEmptyData.show()
                view.tvEmptyData.text = getString(R.string.no_newsletters)
            }
            else -> view.flContainerEmptyData.hide()
        }
    }
}
