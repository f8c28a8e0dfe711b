/*
 * Shows the main screen's list of contact titles, backed by ContactViewModel. Three LiveData
 * streams from the view model drive the UI: the contact list refills the adapter, one boolean
 * toggles the empty-data placeholder, and another drives the swipe-refresh spinner. A load starts
 * in observeLiveData and again on each pull to refresh. Tapping a row forwards its title to the
 * hosting ContactCallback, which must exist between attach and detach.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.contact

import android.arch.lifecycle.Observer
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
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

class ContactFragment : BaseLifecycleFragment<ContactViewModel>(),
        SwipeRefreshLayout.OnRefreshListener, ContactAdapterCallback {

    /**
     * Set in onAttach and cleared in onDetach, so the safe call in onClickLinkItem drops any row
     * clicks outside that window.
     */
    private var contactCallback: ContactCallback? = null

    override val viewModelClass = ContactViewModel::class.java

    override val layoutId = R.layout.fragment_main_contacts


    /**
     * Built on first access, from initRecyclerView or the first list delivery, with an empty list
     * and this fragment as its click callback.
     */
    private val contactAdapter: ContactAdapter by lazy {
        ContactAdapter(activity as Context, this, listOf())
    }


    private val contactObserver = Observer<List<String>> { contacts ->
        contacts?.let {
            // Each value is the whole list, replayed too when the screen is recreated.
            contactAdapter.clear()
            contactAdapter.addAll(it)
            // The adapter's list changes do not notify the view.
            contactAdapter.notifyDataSetChanged()
            // A delivered list hides the placeholder even when it is empty; the view model's
            // posted placeholder value then decides.
            showPlaceholder(false)
        }
    }
    private val placeholderObserver = Observer<Boolean> { showPlaceholder ->
        showPlaceholder?.let { showPlaceholder(it) }
    }
    /**
     * Mirrors the view model's loading flag onto the pull-to-refresh spinner; requireView throws
     * if the fragment has no view at that moment.
     */
    private val refreshObserver = Observer<Boolean> { isLoading ->
        isLoading?.let { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = it }
    }

    /**
     * Starts a fetch before subscribing; the observers still get the results because LiveData
     * hands its current value to a newly active observer. Each call to this method starts one more
     * load.
     */
    override fun observeLiveData(viewModel: ContactViewModel) {
        viewModel.loadContacts()

        viewModel.apply {
            refreshLiveData.observe(this@ContactFragment, refreshObserver)
            loadContactLiveData.observe(this@ContactFragment, contactObserver)
            placeholderLiveData.observe(this@ContactFragment, placeholderObserver)
        }
    }


    override fun getScreenTitle() = NO_TITLE

    override fun getToolbarId() = NO_TOOLBAR

    override fun hasToolbar() = false


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting context must implement ContactCallback
        contactCallback = context as? ContactCallback
                ?: throw NotImplementedInterfaceException(ContactCallback::class.java)

    }

    /**
     * Drops the host reference before the base detach runs, so the fragment no longer refers to
     * the host afterwards.
     */
    override fun onDetach() {
        contactCallback = null
        super.onDetach()

    }

    /**
     * Empties the list at once so stale rows vanish while the new request runs; the refilled list
     * arrives later through contactObserver.
     */
    override fun onRefresh() {
        contactAdapter.clear()
        viewModel.loadContacts()
        contactAdapter.notifyDataSetChanged()
    }

    /**
     * Both helpers use requireView, so they can run only after the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSwipeRefreshLayout()
    }
    override fun onClickLinkItem(contact: String) {
        contactCallback?.openContact(contact)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = contactAdapter
        }
    }

    private fun initSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).apply {
            setOnRefreshListener(this@ContactFragment)
            setColorSchemeResources(R.color.colorPrimary)
        }
    }

    /**
     * Sets the empty-data message each time the placeholder is shown; hiding leaves the text as it
     * is.
     */
    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.flContainerEmptyData).apply {
            if (isShowPlaceholder) {
                show()
                requireView().findViewById<TextView>(R.id.tvEmptyData).apply {
                    text = getString(R.string.no_contacts)
                }
            } else {
                hide()
            }
        }
    }

    companion object {

        /**
         * Attaches an empty argument bundle; the fragment reads no arguments.
         */
        fun newInstance(): ContactFragment {
            val fragment = ContactFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
