/*
 * Shows a paged list of notifications with pull-to-refresh and an empty-state placeholder, driven
 * by HomeViewModel. The view model's LiveData feed three observers. Pages go to the adapter, the
 * loading flag toggles the swipe spinner, and the placeholder flag shows or hides the empty
 * container. A swipe calls HomeViewModel.refresh(), and an item tap travels from the adapter
 * through this fragment to the host activity via HomeCallback.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.home

import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback

class HomeFragment : BaseLifecycleFragment<HomeViewModel>(), SwipeRefreshLayout.OnRefreshListener, NotificationsAdapterCallback {

    override val viewModelClass: Class<HomeViewModel> = HomeViewModel::class.java

    override val layoutId: Int = R.layout.fragment_main_home

    override fun hasToolbar() = false

    override fun getScreenTitle(): Int = NO_TITLE

    override fun getToolbarId(): Int = NO_TOOLBAR

    /**
     * Built on first access with the activity, a diff callback for comparing items, and this
     * fragment as the receiver of item clicks.
     */
    private val notificationsAdapter: NotificationsAdapter by lazy {
        NotificationsAdapter(
                activity,
                BaseDiffCallback(),
                this
        )
    }
    private var homeCallback: HomeCallback? = null
    private var needRefreshData = false

    /**
     * Null emissions are ignored; each non-null PagedList is submitted to the adapter.
     */
    private val notificationsObserver = Observer<PagedList<Notification>> {
        it?.let { notificationsAdapter.submitList(it) }
    }

    private val refreshObserver = Observer<Boolean> {
        it?.let { view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = it }
    }

    private val placeholderObserver = Observer<Boolean> {
        it?.let { showPlaceholder(it) }
    }

    /**
     * loadList() must run before observing: notificationLiveData stays null until then, and the
     * safe call would attach nothing.
     */
    override fun observeLiveData(viewModel: HomeViewModel) {
        with(viewModel) {
            loadList()
            notificationLiveData?.observe(this@HomeFragment, notificationsObserver)
            refreshLiveData.observe(this@HomeFragment, refreshObserver)
            placeholderLiveData.observe(this@HomeFragment, placeholderObserver)
        }
    }

    /**
     * The host context must implement HomeCallback, or attaching fails with
     * NotImplementedInterfaceException, so a wrong host fails at once rather than on the first
     * tap.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        homeCallback = context as? HomeCallback
                ?: throw NotImplementedInterfaceException(HomeCallback::class.java)

    }

    /**
     * Drops the host reference so a detached fragment keeps no hold on the activity; later clicks
     * are ignored by the safe call in onClickItem.
     */
    override fun onDetach() {
        homeCallback = null
        super.onDetach()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onClickItem(notification: Notification) {
        homeCallback?.openNotificationsDetails(notification)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers look widgets up through the fragment's view, so they run here, once the
        // view exists.
        initRecyclerView()
        initSwipeRefreshLayout()

        if (needRefreshData) {
            needRefreshData = false
            viewModel.refresh()
        }
    }

    private fun initRecyclerView() {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
            )
            adapter = notificationsAdapter
        }
    }

    private fun initSwipeRefreshLayout() {
        with(view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            setOnRefreshListener(this@HomeFragment)
            setColorSchemeResources(R.color.colorPrimary)
        }
    }

    /**
     * true shows the empty container and sets its text to the no_subscribe string; false hides the
     * container.
     */
    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        val container = view.findViewById<FrameLayout>(R.id.flContainerEmptyData)

        if (isShowPlaceholder) {
            container.show()

            view.findViewById<TextView>(R.id.tvEmptyData).text =
                    getString(R.string.no_subscribe)
        } else {
            container.hide()
        }
    }

    companion object {
        fun newInstance() = HomeFragment().apply {
            arguments = Bundle()
        }
    }
}
