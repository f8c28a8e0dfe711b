/*
 * Shows a paged list of notifications for an optional date range, with pull-to-refresh, an
 * empty-data placeholder and a toolbar action to change the period. newInstance stores the range
 * in the arguments, and observeLiveData reads it back, asks HistoryViewModel to build the paged
 * list, then observes its list, loading and placeholder LiveData. Item clicks and the change-date
 * action go to the hosting activity through HistoryCallback, which onAttach requires and onDetach
 * clears. The swipe gesture calls viewModel.refresh(), which invalidates the current data source
 * so the list reloads.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.more.history

import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalrarel.Datepicker

import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.notifications.Notification
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback

import org.joda.time.DateTime

/**
 *  Responsible for History screen.
 *
 */
class HistoryFragment : BaseLifecycleFragment<HistoryViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    HistoryAdapterCallback {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so the ?. calls below do
     * nothing while the fragment is detached.
     */
    private var historyCallback: HistoryCallback? = null

    /**
     * Read from the arguments in observeLiveData, and null when newInstance got no value for that
     * end of the range.
     */
    private var dateFrom: DateTime? = null
    private var dateTo: DateTime? = null

    /** Whether the data should be refreshed once the view is created */
    private var needRefreshData: Boolean = false

    override val viewModelClass = HistoryViewModel::class.java

    /**
     * Built lazily on first use in initRecyclerView, when activity is available; this fragment is
     * passed as the item-click callback.
     */
    private val historyAdapter: HistoryAdapter by lazy {
        HistoryAdapter(
            activity,
            BaseDiffCallback(),
            this
        )
    }

    /**
     * Null emissions are ignored, and each new PagedList replaces the adapter's list through
     * submitList.
     */
    private val historyObserver = Observer<PagedList<Notification>> {
        it?.run {
            historyAdapter.submitList(this)
        }
    }

    /**
     * Looks up the SwipeRefreshLayout in the fragment's view on each emission and mirrors the
     * loading flag onto its spinner.
     */
    private val refreshObserver = Observer<Boolean> {
        it?.run {
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).apply {
                isRefreshing = it
            }
        }
    }

    private val placeholderObserver = Observer<Boolean> {
        it?.run {
            showPlaceholder(it)
        }
    }

    override val layoutId = R.layout.fragment_main_history

    override fun hasToolbar(): Boolean = true

    override fun hasActivityToolbar(): Boolean = false

    @StringRes
    override fun getScreenTitle(): Int = R.string.item_title_history

    @IdRes
    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    @DrawableRes
    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    /**
     * Order matters here: the range must be read before loadList, because loadList captures it in
     * the data source factory. historyLiveData stays null until loadList runs, so observing it
     * earlier would silently skip through the ?. call.
     */
    override fun observeLiveData(viewModel: HistoryViewModel) {
        arguments?.run {
            dateFrom = getSerializable(Datepicker.DATE_FROM_KEY) as? DateTime
            dateTo = getSerializable(Datepicker.DATE_TO_KEY) as? DateTime
        }
        viewModel.loadList(dateFrom, dateTo)
        viewModel.historyLiveData?.observe(this, historyObserver)
        viewModel.refreshLiveData.observe(this, refreshObserver)
        viewModel.placeholderLiveData.observe(this, placeholderObserver)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host must implement HistoryCallback, or attaching fails with
        // NotImplementedInterfaceException.
        historyCallback = context as? HistoryCallback ?: throw NotImplementedInterfaceException(
            HistoryCallback::class.java
        )
    }

    override fun onDetach() {
        historyCallback = null

        super.onDetach()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onClickItem(notification: Notification) {
        // Items without an id are ignored rather than opened.
        if (notification.id != null) {
            historyCallback?.openNotificationsDetails(notification)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_notification_history, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionChangeDate) {
            historyCallback?.openChangePeriodFragment()
        }
        // The change-date action still falls through to super, so the return value is whatever the
        // base class gives.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        initSwipeRefreshLayout()

        // The flag is reset before refreshing, so the refresh happens once and not again on a
        // later view recreation.
        if (needRefreshData) {
            needRefreshData = false
            viewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Plain vertical list, not reversed.
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = historyAdapter
        }
    }

    private fun initSwipeRefreshLayout() {
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).run {
            setOnRefreshListener(this@HistoryFragment)
            setColorSchemeResources(R.color.colorPrimary)
        }
    }

    /**
     * True shows the empty-data container and sets its message; false hides the container.
     */
    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        view.findViewById<FrameLayout>(R.id.flContainerEmptyData).apply {
            if (isShowPlaceholder) {
                show()
                view.findViewById<TextView>(R.id.tvEmptyData)
                    .text = getString(R.string.no_notifications)
            } else {
                hide()
            }
        }
    }

    companion object {

        /**
         * Creates new instance of the HistoryFragment.
         *
         * @return Fragment.
         */
        fun newInstance(dateFrom: DateTime? = null,
                        dateTo: DateTime? = null) = HistoryFragment().apply {
            // Only non-null ends are stored, so a missing key reads back as null through the as?
            // casts in observeLiveData.
            arguments = Bundle().apply {
                if (dateFrom != null)
                    putSerializable(Datepicker.DATE_FROM_KEY, dateFrom)

                if (dateTo != null)
                    putSerializable(Datepicker.DATE_TO_KEY, dateTo)
            }
        }
    }
}
