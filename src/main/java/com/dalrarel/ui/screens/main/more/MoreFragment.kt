/*
 * Shows the More menu and sends its choices to the host activity through MoreCallback, which
 * onAttach takes from the context and onDetach clears. Clicks on the six views registered in
 * onViewCreated are mapped by id in onClick. Most entries go straight to the callback. Logout goes
 * through MoreViewModel instead, and the host's onLogout is called only once logoutLiveData emits.
 * Both LiveData values are also handed to setLoadingLiveData.
 */
package com.dalrarel.ui.screens.main.more

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.View

import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

import kotlinx.android.synthetic.main.fragment_main_more.*

class MoreFragment : BaseLifecycleFragment<MoreViewModel>(), View.OnClickListener {
    override val viewModelClass: Class<MoreViewModel> = MoreViewModel::class.java

    override val layoutId: Int = R.layout.fragment_main_more

    override fun getScreenTitle(): Int = NO_TITLE

    override fun hasToolbar(): Boolean = false

    // The screen draws no toolbar of its own and uses the activity's toolbar.
    override fun hasActivityToolbar(): Boolean = true

    override fun getToolbarId(): Int = NO_TOOLBAR

    // LiveData may deliver null, so only a non-null emission calls onLogout; it does nothing after
    // detach because the callback is null by then.
    private val logoutObserver = Observer<Unit> {
        it?.let {
            this.moreCallback?.onLogout()
        }
    }

    private var moreCallback: MoreCallback? = null

    override fun observeLiveData(viewModel: MoreViewModel) {
        with(viewModel) {
            logoutLiveData.observe(this@MoreFragment, logoutObserver)
            setLoadingLiveData(userProfileLiveData, logoutLiveData)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement MoreCallback, or attaching throws.
        moreCallback = context as? MoreCallback
                ?: throw NotImplementedInterfaceException(MoreCallback::class.java)
    }

    override fun onDetach() {
        // Dropping the reference keeps the fragment from holding the activity after detach.
        moreCallback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(this@MoreFragment, llMoreQuickLinks,
                llMoreNewsletters,
                llMoreNotificationsHistory,
                llMoreCustomizeNotifications,
                flSettings,
                tvLogout
        )
    }

    override fun onClick(v: View) {
        // With no callback attached, every click is ignored, logout included; ids not listed here
        // do nothing.
        moreCallback?.run {
            when (v.id) {
                R.id.llMoreQuickLinks -> onOpenQuickLinks()
                R.id.llMoreNewsletters -> onOpenNewsletters()
                R.id.llMoreNotificationsHistory -> onOpenNotificationsHistory()
                R.id.llMoreCustomizeNotifications -> onOpenCustomizeNotifications()
                R.id.flSettings -> onOpenSettings()
                // This resolves to the fragment's private logout, since MoreCallback has no logout
                // member.
                R.id.tvLogout -> logout()
            }
        }
    }

    private fun logout() {
        viewModel.logout()
    }

    companion object {
        fun newInstance(): MoreFragment {
            val fragment = MoreFragment()
            val bundle = Bundle()
            // Arguments are set to an empty Bundle; nothing is read from them.
            fragment.arguments = bundle
            return fragment
        }
    }
}
