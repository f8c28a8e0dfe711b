/*
 * Shows a searchable, paged list of schools with swipe-to-refresh and an empty-data placeholder,
 * and hands the tapped school to the host activity. Each keystroke in the search box goes into the
 * view model's searchSubject. observeLiveData first calls loadSchools and then connects three
 * LiveData streams to the adapter, the refresh spinner and the placeholder. The host activity must
 * implement ChooseSchoolCallback, which is checked in onAttach and released in onDetach. The back
 * key finishes the whole activity.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.auth.choose_school

import android.arch.lifecycle.Observer
import android.arch.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.KeyEvent
import android.view.View
import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.schools.School
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.base.adapter.BaseDiffCallback
import com.dalrarel.util.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_auth_choose_school.view.*

class ChooseSchoolFragment : BaseLifecycleFragment<ChooseSchoolViewModel>(),
        SwipeRefreshLayout.OnRefreshListener {

    // Holds the host activity from onAttach until onDetach; clicks outside that window are dropped
    // by the safe call.
    private var chooseSchoolCallback: ChooseSchoolCallback? = null

    override val viewModelClass: Class<ChooseSchoolViewModel> = ChooseSchoolViewModel::class.java

    override val layoutId: Int = R.layout.fragment_auth_choose_school

    companion object {
        /**
         * The arguments bundle is always present but empty.
         */
        fun newInstance(): ChooseSchoolFragment {
            return ChooseSchoolFragment().apply { arguments = Bundle() }
        }
    }

    private val schoolsAdapterCallback = object : SchoolsAdapterCallback {
        override fun onClickItem(school: School) {
            chooseSchoolCallback?.openChooseRoleScreen(school)
        }
    }

    // Lazy, so it is first built in initRecyclerView, once the fragment is attached and activity
    // is available.
    private val adapter: SchoolsAdapter by lazy {
        SchoolsAdapter(activity, BaseDiffCallback(), schoolsAdapterCallback)
    }

    /*On receive list of schools
     * */
    private val schoolsObserver = object : Observer<PagedList<School>> {
        // Null emissions leave the current list in place; each non-null PagedList replaces the
        // adapter's list.
        override fun onChanged(schoolsList: PagedList<School>?) {
            schoolsList?.let {
                adapter.submitList(it)
            }
        }
    }

    /*Show/hide refresh(сircular loader)
    * @param showRefresh(true, false)*/
    private val refreshObserver = object : Observer<Boolean> {
        override fun onChanged(showRefresh: Boolean?) {
            showRefresh?.let { view.swipeRefresh.isRefreshing = it }
        }
    }

    // Only the ACTION_DOWN of the back key is consumed, and it finishes the activity. The
    // ACTION_UP event and all other keys return false, so their default handling still runs.
    private val backPressListener: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        when {
            event.action == KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        activity?.finish()
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    /*Show/hide placeholder(empty data)
    * @param showPlaceholder(true, false)*/
    private val placeholderObserver = object : Observer<Boolean> {
        override fun onChanged(showPlaceholder: Boolean?) {
            showPlaceholder?.let { showPlaceholder(it) }
        }
    }

    /*Listener for триггер search query*/
    private val searchInputTextWatcher = object : SimpleTextWatcher() {
        // Sends the full current text on every change; the view model's debounce collapses fast
        // typing into a single request.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            viewModel.searchSubject.onNext(s.toString())
        }
    }

    // loadSchools must run first because it creates schoolsLiveData; before that the property is
    // null and the safe call would observe nothing.
    override fun observeLiveData(viewModel: ChooseSchoolViewModel) {
        viewModel.run {
            loadSchools()
            schoolsLiveData?.observe(this@ChooseSchoolFragment, schoolsObserver)
            refreshLiveData.observe(this@ChooseSchoolFragment, refreshObserver)
            placeholderLiveData.observe(this@ChooseSchoolFragment, placeholderObserver)
        }
    }

    // Invalidates the current data source, so the paged list reloads from the start.
    override fun onRefresh() {
        viewModel.refresh()
    }

    private fun initRecyclerView() {
        view.recyclerView.adapter = adapter
    }

    private fun initSwipeRefreshLayout() {
        view.swipeRefresh.run {
            setOnRefreshListener(this@ChooseSchoolFragment)
            setColorSchemeResources(R.color.colorPrimary)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = ContextCompat.getColor(activity, R.color.ash_grey)

        initRecyclerView()
        initSwipeRefreshLayout()
        setupSearch()
        setupBackPressListener()
    }

    // The root view must be focusable in touch mode and hold focus, or it never receives key
    // events such as back.
    private fun setupBackPressListener() {
        view?.run {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(backPressListener)
        }
    }

    private fun setupSearch() {
        view.etSearchInput.addTextWatcher(searchInputTextWatcher)
        view.ivClear.setOnClickListener { clearSearchInput() }
    }

    private fun clearSearchInput() {
        // Setting the text fires searchInputTextWatcher, so clearing the box also issues a new
        // search.
        view.etSearchInput.setText("")
    }

    // Fails immediately with NotImplementedInterfaceException when the host context does not
    // implement ChooseSchoolCallback.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        chooseSchoolCallback = context as? ChooseSchoolCallback
                ?: throw NotImplementedInterfaceException(ChooseSchoolCallback::class.java)
    }

    override fun onDetach() {
        chooseSchoolCallback = null
        super.onDetach()
    }

    // The message formats no_schools with the current search text. For example, typing "abc" shows
    // the string filled in with "abc".
    private fun showPlaceholder(isShowPlaceholder: Boolean) {
        if (isShowPlaceholder) {
            view.flContainerEmptyData.show()
            view.tvEmptyData.text = getString(R.string.no_schools, view.etSearchInput.text)
        } else
            view.flContainerEmptyData.hide()
    }

    // This screen has no toolbar and no title.
    override fun getScreenTitle(): Int = NO_TITLE

    override fun getToolbarId(): Int = NO_TOOLBAR

    override fun hasToolbar(): Boolean = false
}
