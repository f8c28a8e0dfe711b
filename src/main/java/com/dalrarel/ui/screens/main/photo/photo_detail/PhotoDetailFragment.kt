/*
 * Shows one photo passed in through the arguments and lets the user like or report it. The
 * argument Photo is rendered once the view exists. A tap on the like icon asks the view model to
 * like that photo's id, and the Photo it returns through photoDetailLikeLiveData is rendered over
 * the same views. Reporting is not done here: the toolbar action forwards the id to the host
 * activity, which onAttach requires to implement PhotoDetailCallback.
 */
package com.dalrarel.ui.screens.main.photo.photo_detail

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.getDimensionPixelSizeApp
import com.dalrarel.extensions.loadRoundedImageFullSize
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.util.getDisplayedDate

import kotlinx.android.synthetic.main.fragment_main_photo_detail.view.*

import org.joda.time.DateTime

class PhotoDetailFragment : BaseLifecycleFragment<PhotoDetailViewModel>(), View.OnClickListener {

    /**
     * Holds the latest Photo delivered by the like observer.
     */
    private var photo: Photo? = null

    /**
     * Null emissions are ignored, so the screen keeps its last rendered state.
     */
    private val photoDetailLikeObserver = Observer<Photo> {
        if (it != null) {
            photo = it
            setDetailPhotoData(it)
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to its host.
     */
    private var photoDetailCallback: PhotoDetailCallback? = null

    override val viewModelClass: Class<PhotoDetailViewModel>
        get() = PhotoDetailViewModel::class.java

    override fun observeLiveData(viewModel: PhotoDetailViewModel) {
        viewModel.photoDetailLikeLiveData.observe(this, photoDetailLikeObserver)
        viewModel.setLoadingLiveData(viewModel.photoDetailLikeLiveData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Renders the argument Photo right away; later updates come only from
        // photoDetailLikeObserver.
        photoDetail?.let { setDetailPhotoData(it) }
        setClickListeners(requireView().ivLike)
    }

    /**
     * Read lazily from the arguments written by newInstance, and null if the fragment was created
     * without them. Likes and reports always use this Photo's id, not the id of a Photo delivered
     * later.
     */
    private val photoDetail by lazy { arguments?.getParcelable<Photo>(EXTRA_PHOTO_ITEM_KEY) }

    override fun getToolbarId() = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    override val layoutId = R.layout.fragment_main_photo_detail

    override fun hasToolbar() = true

    override fun getScreenTitle() = R.string.toolbar_title_main_post

    override fun hasActivityToolbar() = false

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement PhotoDetailCallback fails here at attach time, before any
        // report action can be chosen.
        photoDetailCallback = context as? PhotoDetailCallback
                ?: throw NotImplementedInterfaceException(PhotoDetailCallback::class.java)
    }

    override fun onDetach() {
        photoDetailCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the report action never appears in
        // the toolbar.
        setHasOptionsMenu(true)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ivLike) {
            setLike()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_photo_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionPost) {
            // Nothing happens when the argument Photo or its id is missing, or when the fragment
            // is detached and the callback is null.
            photoDetail?.id?.let { photoPostId ->
                photoDetailCallback?.reportPhoto(photoPostId)
            }
        }
        // The super result is returned even when actionPost was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun setDetailPhotoData(photoModel: Photo?) {
        photoModel?.let {
            requireView().tvTitle.text = it.title
            it.photo?.let { photoData ->
                requireView().ivPhoto.loadRoundedImageFullSize(photoData,
                        R.drawable.gradient_navheader_rich_electric_blue_dark_turquoise,
                        getDimensionPixelSizeApp(R.dimen.photo_radius))
            }
            // A missing creation date falls back to the current time.
            requireView().tvDate.text = getDisplayedDate(it.createdAt ?: DateTime())
            requireView().tvText.text = it.description
            // Refreshes the like icon and counter from the same Photo, so a liked Photo from the
            // view model updates both at once.
            changeDataWhenLike(it.like, it.countLikes)
        }
    }

    private fun setLike() {
        photoDetail?.id?.let { viewModel.like(it) }
    }

    private fun changeDataWhenLike(isLike: Boolean?, countLikes: Long?) {
        // Only an explicit false shows the grey inactive icon; true and null both show the red
        // active one.
        requireView().ivLike.setImageResource(
                if (isLike == false) R.drawable.ic_like_inactive_grey_24dp else R.drawable.ic_like_active_red_24dp)
        requireView().tvLikeCounter.text = countLikes.toString()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and photoDetail.
         */
        private val EXTRA_PHOTO_ITEM_KEY = MiscellaneousUtils.getExtra("EXTRA_PHOTO_ITEM_KEY", PhotoDetailFragment::class.java)

        /**
         * Creates the fragment with the Photo stored in its arguments, the only place photoDetail
         * reads it from.
         */
        fun newInstance(photo: Photo): PhotoDetailFragment {
            val fragment = PhotoDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_PHOTO_ITEM_KEY, photo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
