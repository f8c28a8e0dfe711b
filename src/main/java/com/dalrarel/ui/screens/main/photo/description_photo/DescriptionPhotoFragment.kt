/*
 * Screen where the user gives a photo, passed by file path, a title and a description, then
 * publishes it. The path arrives through newInstance arguments and is shown as a rounded preview.
 * The toolbar publish action checks the title and calls DescriptionPhotoViewModel.postPhoto. The
 * view model's progress LiveData drives a progress dialog that is created lazily, and its success
 * LiveData shows a toast and notifies the host activity. The host must implement
 * DescriptionPhotoCallback and is held from onAttach until onDetach.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.photo.description_photo

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.R
import com.dalrarel.getDimensionPixelSizeApp
import com.dalrarel.getStringApp
import com.dalrarel.extensions.loadRoundedImage
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import org.jetbrains.anko.support.v4.indeterminateProgressDialog
import org.jetbrains.anko.support.v4.toast

class DescriptionPhotoFragment : BaseLifecycleFragment<DescriptionPhotoViewModel>() {

    companion object {
        /**
         * Argument key built by MiscellaneousUtils.getExtra for this class; newInstance and
         * photoPath must use the same key.
         */
        private val EXTRA_DESCRIPTION_PHOTO_PATH_KEY = MiscellaneousUtils.getExtra("EXTRA_DESCRIPTION_PHOTO_PATH_KEY", DescriptionPhotoFragment::class.java)

        /**
         * A fragment created without this argument has a null photoPath, so it shows no preview
         * and publishing does nothing.
         */
        fun newInstance(path: String) = DescriptionPhotoFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_DESCRIPTION_PHOTO_PATH_KEY, path)
            }
        }
    }

    override val viewModelClass = DescriptionPhotoViewModel::class.java
    override val layoutId = R.layout.fragment_main_description_photo
    override fun backNavigationIcon() = R.drawable.ic_close_white_24dp
    /**
     * Read from arguments on first access; stays null if the key is missing.
     */
    private val photoPath: String? by lazy { arguments?.getString(EXTRA_DESCRIPTION_PHOTO_PATH_KEY) }

    private var descriptionPhotoCallback: DescriptionPhotoCallback? = null
    /**
     * Created on the first progress event and reused for later ones.
     */
    private var currentProcessUploadPhoto: ProgressDialog? = null

    /**
     * A true value shows the dialog; false or null hides it. Because the dialog is built before
     * this check, even a first false event creates it.
     */
    private val showDialogObserver = Observer<Boolean> {
        if (currentProcessUploadPhoto == null) {
            currentProcessUploadPhoto = indeterminateProgressDialog(getString(R.string.uploading_image))
        }

        currentProcessUploadPhoto?.apply {
            when (it) {
                true -> this.show()
                else -> this.hide()
            }
        }
    }

    /**
     * Dismissing here keeps the dialog's window from outliving the fragment.
     */
    override fun onDestroy() {
        currentProcessUploadPhoto?.dismiss()
        super.onDestroy()
    }

    /**
     * Shows the validation message under the error title only when the response is invalid.
     */
    private val errorDialogObserver = Observer<ValidationResponse> {
        showDialogObserver
        showErrorDialog(it, R.string.error)
    }

    /**
     * Runs after the view model has already cleared progress; after the toast, the host is told
     * the photo is posted.
     */
    private val onSuccessPhotoUploadObserver = Observer<Photo> {
        toast(getStringApp(R.string.photo_was_upload))
        descriptionPhotoCallback?.onPostPhoto()
    }

    /**
     * Observers are tied to this fragment's lifecycle, so LiveData calls them only while the
     * fragment is at least started.
     */
    override fun observeLiveData(viewModel: DescriptionPhotoViewModel) {
        with(viewModel) {
            validateTitleLiveData.observe(this@DescriptionPhotoFragment, errorDialogObserver)
            photoSendLiveData.observe(this@DescriptionPhotoFragment, onSuccessPhotoUploadObserver)
            currentProgressLiveData.observe(this@DescriptionPhotoFragment, showDialogObserver)
        }
    }

    /**
     * Fails fast with NotImplementedInterfaceException when the host context does not implement
     * DescriptionPhotoCallback.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        descriptionPhotoCallback = (context as? DescriptionPhotoCallback) ?:
                throw NotImplementedInterfaceException(DescriptionPhotoCallback::class.java)
    }

    /**
     * Clears the host reference, so a success that arrives after detaching notifies no one.
     */
    override fun onDetach() {
        descriptionPhotoCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the publish action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photoPath?.let {
            view.findViewById<ImageView>(R.id.ivPhotoDescription).loadRoundedImage(it, R.drawable.gradient_navheader_rich_electric_blue_dark_turquoise,
                    getDimensionPixelSizeApp(R.dimen.photo_radius))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_publish, menu)
    }

    /**
     * Publishing needs a non-blank title; the description may be empty. For example, a title of
     * three spaces fails isNotBlank, so the error title plus the empty-field message is shown
     * instead of posting. The superclass result is returned for every item, including publish.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionPublish -> {
                photoPath?.let {
                    if (view!!.findViewById<EditText>(R.id.etTitlePhoto).text.isNotBlank()) {
                        viewModel.postPhoto(it, view!!.findViewById<EditText>(R.id.etTitlePhoto).text.toString(),
                                view!!.findViewById<EditText>(R.id.etDescriptionPhoto).text.toString())
                    } else {
                        showDialogError(getString(R.string.error_title) + "\n" + getString(R.string.empty_field),
                                getString(R.string.error))
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A null or valid response shows nothing.
     */
    private fun showErrorDialog(response: ValidationResponse?, @StringRes title: Int) {
        response?.let {
            if (!it.isValid) {
                showDialogError(it.errorMessage, getString(title))
            }
        }
    }

    /**
     * A null message shows nothing.
     */
    private fun showDialogError(message: String?, title: String) {
        message?.let {
            showAlert(it, title)
        }
    }

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_upload_photo

    /**
     * The screen uses its own toolbar, found by the bootstrap library's toolbar id, instead of the
     * activity's.
     */
    override fun hasActivityToolbar() = false
    override fun hasToolbar() = true
    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar
}
