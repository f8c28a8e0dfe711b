/*
 * Shows the contacts for one title, passed as a fragment argument, in a fast-scroll list with
 * sticky letter headers. Setup asks ContactsByTitleViewModel to load that title's contacts and
 * observes two live values. The first is the contact list, which is sorted by first name and
 * loaded into the adapter; the second is a progress flag that drives a loading dialog. A row tap
 * sends the contact's email to the host activity, which must implement ContactsByTitleCallback,
 * and its id to the view model.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.contact.contacts_by_title

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.models.contact.Contact
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.util.fast_scroll.IndexFastScrollRecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.jetbrains.anko.indeterminateProgressDialog
import com.cleveroad.bootstrap.kotlin_core.R as KotlinCoreR

class ContactsByTitleFragment : BaseLifecycleFragment<ContactsByTitleViewModel>(), ContactsByTitleAdapterCallback {

    companion object {
        private val EXTRA_DESCRIPTION_CONTACT_TITLE_KEY: String = MiscellaneousUtils.getExtra("EXTRA_DESCRIPTION_CONTACT_TITLE_KEY", ContactsByTitleFragment::class.java)

        /**
         * The title travels in arguments; title reads it back lazily.
         */
        fun newInstance(title: String): ContactsByTitleFragment {
            val contactsByTitleFragment = ContactsByTitleFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DESCRIPTION_CONTACT_TITLE_KEY, title)
            contactsByTitleFragment.arguments = bundle
            return contactsByTitleFragment
        }
    }

    override val layoutId: Int = R.layout.fragment_main_contacts_by_title
    override val viewModelClass: Class<ContactsByTitleViewModel> = ContactsByTitleViewModel::class.java

    private var contactsByTitleCallback: ContactsByTitleCallback? = null
    /**
     * Created on first use with the activity as context and no rows; the live-data observer fills
     * it later.
     */
    private val contactsByTitleAdapter: ContactsByTitleAdapter by lazy { ContactsByTitleAdapter(activity, this, emptyList()) }
    private val title: String? by lazy { arguments?.getString(EXTRA_DESCRIPTION_CONTACT_TITLE_KEY) }
    private var progressDialog: ProgressDialog? = null

    private val showDialogObserver = Observer<Boolean> {
        // The dialog is created once, on the first value, and reused; a null value hides it like
        // false.
        progressDialog = progressDialog ?: activity.indeterminateProgressDialog(getString(R.string.downloading_contacts))
        progressDialog?.apply { if (it == true) show() else hide() }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    private val contactsByTitleObserver = Observer<List<Contact>> {
        // Sorting by firstName puts null names first and compares case-sensitively, so lowercase
        // names come after 'Z'; the adapter's headers and index depend on this order.
        it?.sortedBy { contact ->
            contact.firstName
        }?.run { contactsByTitleAdapter.apply { clear(); addAll(this@run); notifyDataSetChanged() } }
    }

    // No title resource; the toolbar shows toolbarString instead
    override fun getScreenTitle(): Int = NO_TITLE_ID

    override val toolbarString: String?
        get() = title

    override fun getToolbarId(): Int = KotlinCoreR.id.toolbar

    override fun hasToolbar(): Boolean = true
    override fun hasActivityToolbar(): Boolean = false

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    override fun observeLiveData(viewModel: ContactsByTitleViewModel) {
        // The load is requested only when a title argument exists; the observers are attached
        // either way.
        title?.run { viewModel.getContactsListByTitle(this) }
        viewModel.run {
            contactByTitleLiveData.observe(this@ContactsByTitleFragment, contactsByTitleObserver)
            currentProgressLiveData.observe(this@ContactsByTitleFragment, showDialogObserver)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Any other host makes attaching throw NotImplementedInterfaceException.
        contactsByTitleCallback = context as? ContactsByTitleCallback
                ?: throw NotImplementedInterfaceException(ContactsByTitleCallback::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onDetach() {
        contactsByTitleCallback = null
        super.onDetach()
    }

    override fun onClickContactItem(contact: Contact) {
        // Both steps are independent: a contact without an email still has its id sent, and vice
        // versa.
        contact.email?.let { contactsByTitleCallback?.sendLetter(it) }
        contact.id?.let { viewModel.sendOpenedContact(it) }
    }

    private fun initRecyclerView() {
        // Called from onViewCreated, where view is already set.
        view!!.findViewById<IndexFastScrollRecyclerView>(R.id.rvIndexBar).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setIndexBarHighLateTextVisibility(true)
            setPreviewVisibility(true)
            adapter = contactsByTitleAdapter
            // The decoration takes header ids and views from the same adapter that supplies the
            // rows.
            addItemDecoration(StickyRecyclerHeadersDecoration(contactsByTitleAdapter))
        }
    }
}
