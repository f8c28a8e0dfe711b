/*
 * Shows a paged list of photos in a vertical RecyclerView, with pull-to-refresh and an empty-data
 * placeholder, all driven by PhotoViewModel. observeLiveData first has the view model build its
 * paged LiveData. It then subscribes four observers: one feeds pages into PhotoAdapter, one
 * toggles the refresh spinner, one shows or hides the placeholder, and one patches a single liked
 * photo in place. Item clicks arrive through PhotoAdapterCallback and go either to the host
 * activity, which must implement PhotoCallback, or to the view model. Swiping and resuming both
 * reload by invalidating the current data source.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.photo

import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback
import com.dalrarel.util.CustomCharacterSpan

class PhotoFragment : BaseLifecycleFragment<PhotoViewModel>(), SwipeRefreshLayout.OnRefreshListener, PhotoAdapterCallback {

    override val viewModelClass: Class<PhotoViewModel> = PhotoViewModel::class.java

    override val layoutId: Int = R.layout.fragment_main_photos

    override fun getToolbarId(): Int = NO_TOOLBAR

    override fun getScreenTitle(): Int = NO_TITLE

    override fun hasActivityToolbar() = true

    override fun hasToolbar() = false

    /**
     * Created on first access, which happens in initRecyclerView. It needs the activity, so it
     * must not be touched before the fragment is attached.
     */
    private val photoAdapter by lazy {
        PhotoAdapter(activity!!, BaseDiffCallback(), this)
    }

    private val photoObserver = Observer<PagedList<Photo>> {
        if (it != null)
            photoAdapter.submitList(it)
    }

    private val refreshObserver = Observer<Boolean> {
        if (it != null) {
            // The layout is looked up again on every emission rather than cached, so each emission
            // needs the fragment's view to exist.
            val swipeRefresh = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            swipeRefresh.isRefreshing = it
        }
    }

    private val placeholderObserver = Observer<Boolean> {
        if (it != null) {
            showPlaceholder(it)
        }
    }

    private val photoLikeObserver = Observer<Photo> {
        if (it != null)
            changeLike(it)
    }

    private var needRefreshData = false

    private var photoCallback: PhotoCallback? = null

    override fun observeLiveData(viewModel: PhotoViewModel) {
        // loadList must run before observing, because photoLiveData stays null until it is built
        // and the safe call would then skip the photo observer.
        viewModel.loadList()
        viewModel.photoLiveData?.observe(this, photoObserver)
        viewModel.refreshLiveData.observe(this, refreshObserver)
        viewModel.placeholderLiveData.observe(this, placeholderObserver)
        viewModel.photoLikeLiveData.observe(this, photoLikeObserver)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement PhotoCallback makes attachment fail with
        // NotImplementedInterfaceException.
        photoCallback = context as? PhotoCallback ?: throw NotImplementedInterfaceException(PhotoCallback::class.java)
    }

    override fun onDetach() {
        // Cleared on detach, so later clicks reach no activity; the safe calls then do nothing.
        photoCallback = null
        super.onDetach()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads the list from the start, not only the first
        // display.
        viewModel.refresh()
    }

    override fun onClickItemMore(photo: Photo) {
        // The detail screen opens even when the photo has no id; only the view model notification
        // needs the id.
        photoCallback?.openPhotoDetail(photo)
        photo.id?.let {
            viewModel.openPhoto(it)
        }
    }

    override fun onClickItemLike(photo: Photo) {
        photo.id?.let { viewModel.like(it) }
    }

    override fun onClickItemReport(photo: Photo) {
        photo.id?.let { photoId ->
            photoCallback?.showReportDialog(photoId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSwipeRefreshLayout()

        if (needRefreshData) {
            needRefreshData = false
            viewModel.refresh()
        }
    }

    private fun initRecyclerView() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = photoAdapter
    }

    private fun initSwipeRefreshLayout() {
        val swipeRefresh = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
    }

    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        val containerEmptyData = view!!.findViewById<FrameLayout>(R.id.flContainerEmptyData)

        if (isShowPlaceholder) {
            val emptyDataText = getString(R.string.no_photos)

            val spannable = SpannableString(emptyDataText)
            // index of the first latin letter or digit, 0 if there is none
            val firstCharIndex = emptyDataText.indexOfFirst {
                it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9'
            }.coerceAtLeast(0)
            // The spans cover exactly one character, offset from the first latin letter or digit.
            val start = firstCharIndex + com.dalrarel.Spannable.PLACEHOLDER_PROPORTIONAL_PLUS_START_POSITION
            val end = firstCharIndex + com.dalrarel.Spannable.PLACEHOLDER_PROPORTIONAL_PLUS_END_POSITION

            // RelativeSizeSpan scales the marked character by PLACEHOLDER_PROPORTIONAL_PLUS
            // relative to the rest of the text, and CustomCharacterSpan styles the same range.
            spannable.setSpan(RelativeSizeSpan(com.dalrarel.Spannable.PLACEHOLDER_PROPORTIONAL_PLUS), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(CustomCharacterSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val textView = view!!.findViewById<TextView>(R.id.tvEmptyData)
            textView.text = spannable
            containerEmptyData.show()
        } else {
            containerEmptyData.hide()
        }
    }

    private fun changeLike(newPhoto: Photo) {
        // The liked photo is matched by id against the items loaded so far. A photo that is not
        // loaded gives index -1 and is ignored.
        photoAdapter.currentList?.let {
            val index = it.indexOfFirst { photo ->
                photo.id == newPhoto.id
            }
            if (index != -1) {
                // The item is updated in place with fetchData and no new list is submitted, so the
                // adapter would not see the change without the explicit notify. The true payload
                // lets it rebind that row partially.
                it[index].fetchData(newPhoto)
                photoAdapter.notifyItemChanged(index, true)
            }
        }
    }

    companion object {

        fun newInstance(): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            // Arguments are set to an empty Bundle.
            fragment.arguments = bundle
            return fragment
        }
    }
}
