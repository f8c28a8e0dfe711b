/*
 * Settings menu screen that forwards each row tap to the host Activity. onAttach requires the
 * context to implement SettingsCallback and throws NotImplementedInterfaceException otherwise, and
 * onDetach drops that reference. onViewCreated registers the fragment as click listener for the
 * language, password, help and tutorial rows, and reveals the password row and its divider only
 * when the current user's role is STAFF. onClick maps the tapped row's id to the matching callback
 * method, and observeLiveData observes nothing from the view model.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.more.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.dalrarel.R
import com.dalrarel.Role
import com.dalrarel.SApp
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.extensions.show
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

class SettingsFragment : BaseLifecycleFragment<SettingsViewModel>(), View.OnClickListener {

    override val viewModelClass = SettingsViewModel::class.java

    override val layoutId = R.layout.fragment_main_settings

    private var settingsCallback: SettingsCallback? = null

    companion object {
        fun newInstance(): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // as? gives null for a host that does not implement the interface, so the elvis operator
        // throws at attach time instead of letting taps silently do nothing.
        settingsCallback = context as? SettingsCallback
                ?: throw NotImplementedInterfaceException(SettingsCallback::class.java)
    }

    override fun onDetach() {
        // Cleared before super.onDetach so the fragment holds no Activity reference once detached;
        // any later onClick then does nothing because of the safe call.
        settingsCallback = null
        super.onDetach()
    }

    override fun observeLiveData(viewModel: SettingsViewModel) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(this.view!!.findViewById<RelativeLayout>(R.id.rlLanguage),
                this.view!!.findViewById<RelativeLayout>(R.id.rlChangePassword),
                this.view!!.findViewById<RelativeLayout>(R.id.rlHelp),
                this.view!!.findViewById<RelativeLayout>(R.id.rlTutorial))
        // The change password entry is shown only for users with role 2
        if (SApp.instance.getCurrentUser()?.role == Role.STAFF) {
            // When the user is not STAFF, or no user is set, the row and divider keep whatever
            // visibility the layout gives them.
            this.view!!.findViewById<RelativeLayout>(R.id.rlChangePassword).show()
            this.view!!.findViewById<View>(R.id.vChangePasswordDivider).show()
        }
    }

    override fun onClick(v: View) {
        settingsCallback?.run {
            v.run {
                // Ids outside these four match no branch, so such a click is ignored.
                when (id) {
                    R.id.rlLanguage -> onOpenChangeLanguage()
                    R.id.rlChangePassword -> onOpenChangePassword()
                    R.id.rlHelp -> onOpenHelp()
                    R.id.rlTutorial -> onOpenTutorial()
                }
            }
        }
    }

    override fun getScreenTitle(): Int {
        return R.string.toolbar_title_main_settings
    }

    override fun hasToolbar() = true

    override fun hasActivityToolbar() = false

    override fun getToolbarId() = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    override fun backNavigationIcon() = R.drawable.ic_arrow_left
}
