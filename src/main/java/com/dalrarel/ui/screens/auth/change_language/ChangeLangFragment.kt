/*
 * Lets the user choose English or Spanish on the auth flow. Each choice recolors both buttons,
 * saves the language in PreferencesProvider, sends the Firebase token and language through the
 * view model, and calls changeLangAuth on the host. The host context must implement
 * ChangeLangCallback: it is bound in onAttach and cleared in onDetach. Save opens either the
 * password alert or the tutorial, based on the role argument and the tutorial-shown flag.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.auth.change_language

import android.content.Context
import android.os.Bundle
import android.view.View
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.FireBase
import com.dalrarel.Language
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrarel.R
import com.dalrarel.Role
import com.dalrarel.extensions.getCompatColor
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.ui.screens.auth.choose_role.ChooseRoleFragment
import kotlinx.android.synthetic.main.fragment_auth_change_lang.*
import org.jetbrains.anko.textColor

class ChangeLangFragment : BaseLifecycleFragment<ChangeLangViewModel>(),
    View.OnClickListener {

    companion object {
        /**
         * The role is stored under EXTRA_ROLE_KEY and read back lazily by role, so both must use
         * the same key.
         */
        fun newInstance(roleExtra: Int): ChangeLangFragment =
            ChangeLangFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        EXTRA_ROLE_KEY, roleExtra)
                }
            }

        private val EXTRA_ROLE_KEY = MiscellaneousUtils.getExtra("EXTRA_ROLE_KEY", ChooseRoleFragment::class.java)
    }

    private var changeLangCallback: ChangeLangCallback? = null
    override val viewModelClass = ChangeLangViewModel::class.java
    override val layoutId = R.layout.fragment_auth_change_lang

    override fun getScreenTitle() = NO_TITLE

    override fun getToolbarId() = NO_TOOLBAR

    override fun hasToolbar() = false

    /**
     * Read once, when the fragment is created. Only initButtons reads it, and button taps never
     * update it.
     */
    private var lang = PreferencesProvider.appLang

    /**
     * getInt yields 0 when the key is absent, so role is null only when there are no arguments.
     */
    private val role by lazy { arguments?.getInt(EXTRA_ROLE_KEY) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The fragment fails fast if the host lacks the callback, which keeps the later null-safe
        // calls meaningful.
        changeLangCallback = context as? ChangeLangCallback
            ?: throw NotImplementedInterfaceException(ChangeLangCallback::class.java)
    }

    override fun onDetach() {
        changeLangCallback = null
        super.onDetach()
    }

    override fun observeLiveData(viewModel: ChangeLangViewModel) {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initButtons runs the same make*Active path as a tap, so every view creation re-saves the
        // language, re-sends the flag and calls changeLangAuth.
        initButtons()
        setClickListeners(btEng, btEs, btSave)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btEng -> makeEngButtonActive()
            R.id.btEs -> makeSpButtonActive()
            R.id.btSave -> onSaveButtonClick()
        }
    }

    private fun initButtons() {
        // If the stored value matches neither constant, no button is highlighted and nothing is
        // sent.
        when (lang) {
            Language.ENGLISH -> makeEngButtonActive()
            Language.SPANISH -> makeSpButtonActive()
        }
    }

    private fun makeEngButtonActive() {
        btEng.textColor = activity.getCompatColor(R.color.text_outer_space)
        btEs.textColor =
            activity.getCompatColor(
                R.color.text_outer_space_30
            )
        PreferencesProvider.appLang = Language.ENGLISH

        // When no token is available, the server call is skipped, but the preference is already
        // saved.
        FirebaseInstanceId.getInstance().token?.let {
            viewModel.sendDeviceFlag(it, FireBase.DEVICE_FLAG, Language.ENGLISH)
        }

        changeLangCallback?.changeLangAuth()
    }

    private fun makeSpButtonActive() {

        btEng.textColor =
            activity.getCompatColor(
                R.color.text_outer_space_30
            )
        btEs.textColor = activity.getCompatColor(R.color.text_outer_space)
        PreferencesProvider.appLang = Language.SPANISH

        FirebaseInstanceId.getInstance().token?.let {
            viewModel.sendDeviceFlag(it, FireBase.DEVICE_FLAG, Language.SPANISH)
        }

        changeLangCallback?.changeLangAuth()
    }

    private fun onSaveButtonClick() {
        // If the fragment is detached, the callback is null and the tap does nothing.
        changeLangCallback?.let { callback ->
            if (role != null && role == Role.STAFF && PreferencesProvider.isTutorialShown) {
                callback.showChangePasswordAlert()
            } else {
                callback.openTutorialScreen()
            }
        }
    }
}
