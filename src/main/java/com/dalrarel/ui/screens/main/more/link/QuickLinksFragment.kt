/*
 * Shows the quick links in a RecyclerView fed by the view model's LiveData. Links loaded from the
 * database are appended to the adapter. Each network page goes back to the view model to be
 * compared with the adapter's data. Scrolling down triggers page loads through an
 * EndlessScrollListener, and dragging a row records its start and end positions for the view
 * model. The host activity must implement QuickLinksCallback, and observers are registered before
 * the first load starts.
 */
package com.dalrarel.ui.screens.main.more.link

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.dalrarel.Pagination
import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.link.Link
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.screens.main.more.link.dragndrop.DragCallback
import com.dalrarel.ui.screens.main.more.link.dragndrop.OnStartDragListener
import com.dalrarel.util.EndlessScrollListener
import kotlinx.android.synthetic.main.fragment_main_link.*

class QuickLinksFragment : BaseLifecycleFragment<QuickLinksViewModel>(),
    QuickLinksAdapterCallback, OnStartDragListener,
    SwipeRefreshLayout.OnRefreshListener, PaginationListView, EndlessScrollListener.OnLoadMoreListener {

    override val viewModelClass = QuickLinksViewModel::class.java

    override val layoutId = R.layout.fragment_main_link

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_quick_links

    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    override fun hasActivityToolbar() = false

    override fun hasToolbar() = true

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    // Set from the host in onAttach and cleared in onDetach, so openLink does nothing while the
    // fragment is detached.
    private var linkCallback: QuickLinksCallback? = null

    private var refreshLayout: SwipeRefreshLayout? = null

    // Built on first use, which needs an attached activity. This fragment serves as both the
    // item-click callback and the drag-start listener.
    private val quickLinksAdapter: QuickLinksAdapter by lazy {
        QuickLinksAdapter(activity!!, this, this)
    }

    private var dragHelper: ItemTouchHelper? = null

    // A value of -1 means no drag is in progress. onStartDrag sets it and onEndDrag reads and
    // resets it.
    private var startDraggingPosition = -1

    private var endlessScrollListener: EndlessScrollListener? = null

    companion object {
        fun newInstance(): QuickLinksFragment {
            val fragment = QuickLinksFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Every observer is registered with this fragment as lifecycle owner before loadInitial, so
    // results from the first load reach them.
    override fun observeLiveData(viewModel: QuickLinksViewModel) = with(viewModel ) {
        refreshLiveData.observe(this@QuickLinksFragment, refreshObserver)
        placeholderLiveData.observe(this@QuickLinksFragment, placeholderObserver)
        newNetworkLinksLiveData.observe(this@QuickLinksFragment, newNetworkLinksObserver)
        newDataBaseLinksLiveData.observe(this@QuickLinksFragment, newDatabaseLinksObserver)
        undoLiveData.observe(this@QuickLinksFragment, undoObserver)
        loadInitial()
    }

    private val refreshObserver = Observer<Boolean> { isRefresh ->
        isRefresh?.let { swipeRefresh.isRefreshing = it }
    }

    private val placeholderObserver = Observer<Boolean> {
        it?.let { showPlaceholder(it) }
    }

    private val undoObserver = Observer<Pair<Int, Int>> {
        it?.let { onUndoRequested(it) }
    }

    private val newNetworkLinksObserver = Observer<List<Link>> {
        it?.let { onNetworkLinksLoaded(it) }
    }

    // An empty database result is ignored, so the placeholder stays as it is and no zero-length
    // insert is announced.
    private val newDatabaseLinksObserver = Observer<List<Link>> {
        it?.let {
            if (!it.isEmpty()) {
                onDatabaseLinksLoaded(it)
            }
        }
    }

    private fun onUndoRequested(positions: Pair<Int, Int>) {
        quickLinksAdapter.apply {
            undoDrag(positions)
        }
    }

    private fun onDatabaseLinksLoaded(databaseLinks: List<Link>) {
        quickLinksAdapter.apply {
            addAll(databaseLinks)
            showPlaceholder(data.isEmpty())
            // itemCount already counts the new links, which start where the old ones ended.
            notifyItemRangeInserted(itemCount - databaseLinks.size, databaseLinks.size)
        }
    }

    // Whether paging continues is decided from the page size first. After handing the page to the
    // view model, loading is re-enabled for the next scroll.
    private fun onNetworkLinksLoaded(networkLinks: List<Link>) {
        checkEndlessScroll(networkLinks)
        quickLinksAdapter.apply {
            viewModel.compareListsAndSaveUniqueValues(data, networkLinks)
        }
        endlessScrollListener?.updateNeedToLoad(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement QuickLinksCallback makes attaching fail with an
        // exception.
        linkCallback = context as? QuickLinksCallback ?: throw NotImplementedInterfaceException(QuickLinksCallback::class.java)
    }

    override fun onDetach() {
        linkCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    private fun initRecyclerView() {
        recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = quickLinksAdapter
            // The listener is kept in a field so that page results, errors and refreshes can
            // enable, disable or reset it later.
            endlessScrollListener = EndlessScrollListener.create(
                this,
                10,
                EndlessScrollListener.ScrollDirection.SCROLL_DIRECTION_DOWN
            )
        }
        setupDragHelper()
    }

    private fun setupDragHelper() {
        dragHelper = ItemTouchHelper(DragCallback(quickLinksAdapter))
        dragHelper?.attachToRecyclerView(recyclerView)
    }

    // Integer division does the rounding. With a page limit of 30, 65 items give 65 / 30 = 2, and
    // 2 * 30 = 60.
    override  fun loadMore() {
        quickLinksAdapter.apply {
            // offset rounded down to a whole page of 30 items
            val offset = itemCount / Pagination.PAGE_LIMIT_QUICK_LINK * Pagination.PAGE_LIMIT_QUICK_LINK
            // A last partial page is requested again from its start.
            viewModel.updateOffset(offset)
        }
    }

    // Stops the refresh spinner and allows loading again, so the next downward scroll retries the
    // failed page.
    override fun onPaginationError() {
        hideLoadingProgress()
        endlessScrollListener?.updateNeedToLoad(true)
    }

    // The adapter is emptied before reloading, and the scroll listener's paging state is reset so
    // paging starts over from the first page.
    override fun onRefresh() {
        quickLinksAdapter.refresh()
        viewModel.loadInitial()
        endlessScrollListener?.reset()
    }

    override fun onClickItem(link: Link) {
        // Links without an id are neither opened nor reported as visited.
        link.id?.let { idLink ->
            linkCallback?.openLink(link)
            viewModel.sendVisitedLink(idLink)
        }
    }

    override fun onNewPagePositionReached(position: Int) {
        viewModel.updateOffset(position)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        dragHelper?.startDrag(viewHolder)
        // Stores the row's adapter position when the drag begins, so onEndDrag can report where it
        // started.
        startDraggingPosition = viewHolder.adapterPosition
    }

    override fun onEndDrag(viewHolder: RecyclerView.ViewHolder) {
        // Passes the original and final adapter positions to the view model, then clears the start
        // position for the next drag.
        viewModel.saveItemPositionChange(startDraggingPosition, viewHolder.adapterPosition)
        startDraggingPosition = -1
    }

    private fun initSwipeRefreshLayout() {
        refreshLayout = swipeRefresh
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
    }

    private fun hideLoadingProgress() {
        refreshLayout?.isRefreshing = false
    }

    private fun showPlaceholder(isPlaceholderShow: Boolean) {
        if (isPlaceholderShow) {
            flContainerEmptyData.show()
            tvEmptyData.text = getString(R.string.no_quick_links)
        } else {
            flContainerEmptyData.hide()
        }
    }

    // a page shorter than 30 items means there is nothing more to load
    private fun checkEndlessScroll(networkLinks: List<Link>) {
        // A short page removes the load-more listener, which stops further page requests. With a
        // page limit of 30, a page of 12 links passes null, while a full page of 30 keeps this
        // fragment as the listener.
        endlessScrollListener?.onLoadMoreListener(when {
            networkLinks.size < Pagination.PAGE_LIMIT_QUICK_LINK -> null
            else -> this
        })
    }
}
