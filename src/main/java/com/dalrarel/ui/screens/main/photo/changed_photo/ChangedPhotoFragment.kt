/*
 * Shows a preview of a photo whose file path arrives in the fragment arguments, and passes that
 * path to the host activity when the confirm toolbar action is chosen. newInstance stores the path
 * in a Bundle, the lazy photoPath reads it back, onViewCreated loads it into the rounded
 * ImageView, and onOptionsItemSelected hands it to the ChangedPhotoCallback captured in onAttach.
 * The host must implement that callback or attaching throws, and the reference is cleared in
 * onDetach so nothing is delivered to a detached activity. The view model holds no state and
 * observeLiveData subscribes to nothing.
 */
package com.dalrarel.ui.screens.main.photo.changed_photo

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.cleveroad.bootstrap.kotlin_core.R as CoreR
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.getDimensionPixelSizeApp
import com.dalrarel.extensions.loadRoundedImage
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

class ChangedPhotoFragment : BaseLifecycleFragment<ChangedPhotoViewModel>() {

    companion object {
        private val EXTRA_CHANGED_PHOTO_PATH_KEY = MiscellaneousUtils.getExtra("EXTRA_CHANGED_PHOTO_PATH_KEY", ChangedPhotoFragment::class.java)
        fun newInstance(path: String) = ChangedPhotoFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_CHANGED_PHOTO_PATH_KEY, path) }
        }
    }

    private var changedPhotoCallback: ChangedPhotoCallback? = null

    /**
     * Read once on first use; it is null when the fragment has no arguments or the key is absent,
     * as happens without newInstance.
     */
    private val photoPath by lazy { arguments?.getString(EXTRA_CHANGED_PHOTO_PATH_KEY) }

    override val viewModelClass: Class<ChangedPhotoViewModel>
        get() = ChangedPhotoViewModel::class.java

    override val layoutId: Int
        get() = R.layout.fragment_main_changed_photo

    override fun getToolbarId(): Int = CoreR.id.toolbar

    override fun backNavigationIcon(): Int = R.drawable.ic_close_white_24dp

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_upload_photo

    override fun hasActivityToolbar(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun observeLiveData(viewModel: ChangedPhotoViewModel) {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host lacking the callback fails at attach time instead of leaving the confirm action
        // with nowhere to send the path.
        if (context is ChangedPhotoCallback) {
            changedPhotoCallback = context
        } else throw NotImplementedInterfaceException(ChangedPhotoCallback::class.java)
    }

    override fun onDetach() {
        changedPhotoCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked and the confirm item never appears
        // in the toolbar.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null path nothing is loaded and the image view keeps whatever the layout gives
        // it.
        photoPath?.apply {
            requireView().findViewById<ImageView>(R.id.ivPhoto)!!.loadRoundedImage(
                    this,
                    R.drawable.gradient_navheader_rich_electric_blue_dark_turquoise,
                    getDimensionPixelSizeApp(R.dimen.photo_radius))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_change_photo, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionConfirm) {
            // A null path or a detached callback makes the confirm action do nothing.
            photoPath?.apply { changedPhotoCallback?.setDataToAddDescriptionFragment(this) }
        }
        return super.onOptionsItemSelected(item)
    }
}
