/*
 * Lets the user write a comment for a photo identified by an id and an integer reason from the
 * arguments, and submits it through the view model's commentPhoto. Three LiveData streams drive
 * the screen: validation responses raise an error alert, a progress flag shows or hides a progress
 * dialog created on first use, and a success event is forwarded to the host's
 * CommentPhotoCallback. Blank input is rejected in the fragment before the view model is called.
 * The callback reference lives between onAttach and onDetach, and the progress dialog is dismissed
 * in onDestroy.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.photo.comment_photo

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText

import com.cleveroad.bootstrap.kotlin_core.R as CoreR
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.R
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

import org.jetbrains.anko.indeterminateProgressDialog

class CommentPhotoFragment : BaseLifecycleFragment<CommentPhotoViewModel>() {

    companion object {
        private val EXTRA_COMMENT_PHOTO_ID = MiscellaneousUtils.getExtra("EXTRA_COMMENT_PHOTO_ID", CommentPhotoFragment::class.java)
        private val EXTRA_COMMENT_PHOTO_REASON = MiscellaneousUtils.getExtra("EXTRA_COMMENT_PHOTO_REASON", CommentPhotoFragment::class.java)
        fun newInstance(id: Long, reason: Int) = CommentPhotoFragment().apply {
            arguments = Bundle().apply {
                putLong(EXTRA_COMMENT_PHOTO_ID, id)
                putInt(EXTRA_COMMENT_PHOTO_REASON, reason)
            }
        }
    }

    /**
     * Both values are null without arguments; with a bundle, Bundle.getLong and getInt return 0
     * when the key is missing, so a value is always produced.
     */
    private val photoId by lazy { arguments?.getLong(EXTRA_COMMENT_PHOTO_ID) }
    private val photoReason by lazy { arguments?.getInt(EXTRA_COMMENT_PHOTO_REASON) }

    /**
     * Built on the first progress event and reused afterwards, so repeated true and false values
     * toggle the same dialog.
     */
    private var currentProcessCommentPhoto: ProgressDialog? = null

    override val viewModelClass: Class<CommentPhotoViewModel>
        get() = CommentPhotoViewModel::class.java

    override val layoutId: Int
        get() = R.layout.fragment_main_photo_comment

    override fun getToolbarId(): Int = CoreR.id.toolbar

    override fun backNavigationIcon(): Int = R.drawable.ic_close_white_24dp

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_report_photo

    override fun hasActivityToolbar(): Boolean = false

    override fun hasToolbar(): Boolean = true

    private var commentPhotoCallback: CommentPhotoCallback? = null

    override fun observeLiveData(viewModel: CommentPhotoViewModel) {
        // The fragment is the lifecycle owner for all three observers, so they stop receiving once
        // it is destroyed.
        viewModel.validateCommentLiveData.observe(this, errorDialogObserver)
        viewModel.commentPhotoLiveData.observe(this, onSuccessCommentObserver)
        viewModel.currentProgressLiveData.observe(this, showDialogObserver)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is CommentPhotoCallback) {
            commentPhotoCallback = context
        } else throw NotImplementedInterfaceException(CommentPhotoCallback::class.java)
    }

    override fun onDetach() {
        commentPhotoCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_comment_photo, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionComment) {
            val text = requireView().findViewById<EditText>(R.id.etComment).text
            // Whitespace-only text counts as blank: entering three spaces shows the empty-field
            // alert and sends nothing.
            if (text.isNotBlank()) {
                // Sending needs both id and reason to be non-null; otherwise the action silently
                // does nothing.
                photoId?.let { id ->
                    photoReason?.let { reason ->
                        viewModel.commentPhoto(id, reason, requireView().findViewById<EditText>(R.id.etComment).text.toString())
                    }
                }
            } else showDialogError("${getString(R.string.error_comment)}\n${getString(R.string.empty_field)}", getString(R.string.error))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Alerts only for a response that is not valid; null or valid responses are ignored, and idRes
     * is resolved to the text shown with the message.
     */
    private fun showErrorDialog(validationResponse: ValidationResponse?, @StringRes idRes: Int) {
        validationResponse?.apply { if (!isValid) showDialogError(errorMessage, getString(idRes)) }
    }

    /**
     * A null message produces no alert at all.
     */
    private fun showDialogError(errorMessage: String?, errorComment: String) {
        errorMessage?.let { showAlert(it, errorComment) }
    }

    private val errorDialogObserver = Observer<ValidationResponse> { showErrorDialog(it, R.string.error) }

    private val showDialogObserver = Observer<Boolean> {
        if (currentProcessCommentPhoto == null) currentProcessCommentPhoto = activity.indeterminateProgressDialog(getString(R.string.sending_comment), null)
        // true shows the dialog; false or null hides it without dismissing, so it can be shown
        // again.
        currentProcessCommentPhoto?.apply { if (it == true) show() else hide() }
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the fragment.
        currentProcessCommentPhoto?.dismiss()
        super.onDestroy()
    }

    /**
     * Carries no payload; the host decides what follows a successful comment.
     */
    private val onSuccessCommentObserver = Observer<Unit> { commentPhotoCallback?.onComment() }
}
