/*
 * Shows a five-page tutorial in a ViewPager and adapts its Skip, Close and Next controls to where
 * it was opened from. newInstance stores an Origin byte in the arguments, and onCreate reads it
 * back. onViewCreated then wires the click listeners, hides one control by origin, builds the
 * pager and takes focus for the back key. The current page lives in TutorialViewModel. turnPage,
 * the page-change listener and the back key all update it, and setupViewPager restores the pager
 * from it. The host activity must implement TutorialCallback, which receives each close request.
 */
package com.dalrarel.ui.screens.auth.tutorial

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import kotlinx.android.synthetic.main.fragment_auth_tutorial.*

class TutorialFragment : BaseLifecycleFragment<TutorialViewModel>(), View.OnClickListener {

    companion object {

        /**
         * Argument key under which newInstance stores Origin.value and onCreate reads it back.
         */
        private const val ORIGIN_KEY = "ORIGIN"

        /**
         * Page content as (drawable, title string, description string). List order is page order,
         * and data.size sets the indicator's dot count.
         */
        private val data = listOf(
                Triple(first = R.drawable.im_artwork_home, second = R.string.tutorial_title_page_one, third = R.string.tutorial_description_page_one),
                Triple(first = R.drawable.im_artwork_calendar, second = R.string.tutorial_title_page_two, third = R.string.tutorial_description_page_two),
                Triple(first = R.drawable.im_artwork_photos, second = R.string.tutorial_title_page_three, third = R.string.tutorial_description_page_three),
                Triple(first = R.drawable.im_artwork_notifications, second = R.string.tutorial_title_page_four, third = R.string.tutorial_description_page_four),
                Triple(first = R.drawable.im_artwork_checkmark, second = R.string.tutorial_title_page_five, third = R.string.tutorial_description_page_five)
        )

        /**
         * Creates a new instance of the [TutorialFragment].
         *
         * @param origin describes where the tutorial has been called from
         * by [Origin]
         */
        fun newInstance(origin: Origin): TutorialFragment {
            val fragment = TutorialFragment()
            val bundle = Bundle()
            // Only the byte is stored, so later code compares origin against Origin values instead
            // of holding the enum.
            bundle.putByte(ORIGIN_KEY, origin.value)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val viewModelClass: Class<TutorialViewModel> = TutorialViewModel::class.java

    override val layoutId = R.layout.fragment_auth_tutorial

    @Suppress("unused")
    override fun hasToolbar() = false

    @Suppress("unused")
    override fun hasActivityToolbar() = false

    @Suppress("unused")
    override fun getScreenTitle() = NO_TITLE

    @Suppress("unused")
    override fun observeLiveData(viewModel: TutorialViewModel) {
    }

    // Origin byte from the arguments. It is 0 when no argument was found, since both Origin values
    // are positive.
    private var origin: Byte = 0
    private lateinit var adapter: TutorialViewPagerAdapter

    // Handles back presses on the fragment's root view once setupBackPressListener has given that
    // view focus.
    private val backPressListener: View.OnKeyListener = object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent) = when {

            // Every back key-down is consumed by returning true. From page 1 or later it steps
            // back one page, and on page 0 it does nothing. Key-ups and other keys return false.
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK -> {

                if (viewModel.page != 0) turnPage(next = false)
                true
            }
            else -> false
        }
    }

    // Host activity, set in onAttach and cleared in onDetach. While it is null, onClick ignores
    // every click.
    private var callback: TutorialCallback? = null

    @Suppress("OVERRIDE_BY_INLINE")
    override inline fun getToolbarId() = NO_TOOLBAR

    override fun onClick(view: View?) {

        callback?.let {

            when (view?.id) {

                R.id.tvSkip -> it.onTutorialClosed()
                R.id.ivClose -> it.onTutorialClosed()
                R.id.tvNext -> {

                    // A remainder of 1 means the last page, so Next closes instead of paging.
                    when (adapter.count - viewPager.currentItem) {

                        1 -> it.onTutorialClosed()
                        else -> turnPage(next = true)
                    }
                }
            }
        }
    }

    @CallSuper
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host must implement TutorialCallback; any other context throws
        // NotImplementedInterfaceException.
        if (context is TutorialCallback) callback = context
        else throw NotImplementedInterfaceException(TutorialCallback::class.java)
    }

    @CallSuper
    override fun onDetach() {
        // Clears the host reference and the key listener so neither is used after detaching.
        callback = null
        view?.setOnKeyListener(null)
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle yields 0, which the assert below rejects only when JVM
        // assertions are enabled.
        origin = arguments?.getByte(ORIGIN_KEY) ?: 0.toByte()
        assert(origin > 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tutorial is marked as shown once its view is created, whether or not the user
        // reaches the last page.
        PreferencesProvider.isTutorialShown = true

        // All three controls route to onClick, which tells them apart by view id.
        setClickListeners(this, ivClose, tvSkip, tvNext)
        setupControls()
        setupViewPager()
        // Runs last, after the view exists, because it sets focus and the key listener on view.
        setupBackPressListener()
    }

    private fun setupControls() {

        when (origin) {

            // Opened from Auth, the close icon is hidden. From any other origin, Skip is hidden
            // instead.
            Origin.Auth.value -> ivClose.hide(gone = false)
            else -> tvSkip.hide(gone = false)
        }
    }

    private fun setupViewPager() {
        // activity!! throws if the fragment has no activity. The adapter shares the companion data
        // list.
        adapter = TutorialViewPagerAdapter(activity!!, data)

        viewPager.adapter = adapter
        viewPager.currentItem = viewModel.page
        // Runs after the pager's item is restored, so it reads the restored page.
        handleControlsState()
        viewPager.addOnPageChangeListener(onPageChangeListener)
        pageIndicator.count = data.size
        pageIndicator.selection = viewModel.page
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // Fires for swipes as well as turnPage, keeping the view-model page, the indicator and the
        // controls in step with the pager.
        override fun onPageSelected(position: Int) {
            viewModel.page = position
            pageIndicator.selection = viewModel.page
            handleControlsState()
        }
    }

    // Moves one page with a smooth scroll, and the callers keep the index in range. onClick pages
    // forward only when not on the last page. The back key pages back only from page 1 or later.
    private fun turnPage(next: Boolean) {
        viewModel.page = when {
            next -> viewPager.currentItem + 1
            else -> viewPager.currentItem - 1
        }
        viewPager.setCurrentItem(viewModel.page, true)
        handleControlsState()
    }

    // Only the last two pages change the controls. With 5 pages, item 3 gives 5 - 3 = 2
    // (penultimate) and item 4 gives 1 (last). Items 0 to 2 leave the controls as they are.
    private fun handleControlsState() {

        when (adapter.count - viewPager.currentItem) {

            2 -> onPenultimatePageTurned()
            1 -> onLastPageTurned()
        }
    }

    // Undoes onLastPageTurned when the user comes back from the last page. Auth restores Skip and
    // the Next label, and other origins show Next again.
    private fun onPenultimatePageTurned() {

        when (origin) {

            Origin.Auth.value -> {

                tvSkip.visibility = View.VISIBLE
                tvNext.setText(R.string.tutorial_btn_next)
            }
            else -> {

                tvNext.visibility = View.VISIBLE
            }
        }
    }

    // Auth hides Skip and relabels Next as a start button, which onClick treats as close. Other
    // origins hide Next, leaving ivClose to close.
    private fun onLastPageTurned() {

        when (origin) {

            Origin.Auth.value -> {

                tvSkip.hide(gone = false)
                tvNext.setText(R.string.tutorial_btn_lets_start)
            }
            else -> {

                tvNext.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupBackPressListener() {
        view?.let {

            // The root view must be focusable in touch mode and focused to receive key events
            // through its OnKeyListener.
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener(backPressListener)
        }
    }

    // Where the tutorial was opened from. Its value is what travels through the arguments bundle.
    enum class Origin(val value: Byte) {

        Auth(1.toByte()),

        Settings(2.toByte());
    }
}
