/*
 * Shows a settings screen where two radio buttons switch the app between English and Spanish. Each
 * time the view is created, the stored language is re-applied through the same handlers as a tap.
 * Each selection does three things in order: it stores the language in PreferencesProvider, sends
 * the device flag with the Firebase token through the view model, and asks the host to change
 * language. The host must implement ChangeLanguageCallback.
 */
package com.dalrarel.ui.screens.main.more.settings.change_language

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dalrarel.FireBase
import com.dalrarel.Language
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import kotlinx.android.synthetic.main.fragment_main_change_language_settings.*

class ChangeLanguageSettingsFragment : BaseLifecycleFragment<ChangeLanguageSettingsViewModel>(), View.OnClickListener {

    companion object {
        fun newInstance() = ChangeLanguageSettingsFragment().apply {
            arguments = Bundle()
        }
    }

    override val layoutId = R.layout.fragment_main_change_language_settings
    override fun getScreenTitle() = R.string.toolbar_title_main_language
    override fun getToolbarId(): Int = R.id.toolbar
    override fun hasToolbar(): Boolean = true
    override fun hasActivityToolbar(): Boolean = false
    override val viewModelClass: Class<ChangeLanguageSettingsViewModel> =
            ChangeLanguageSettingsViewModel::class.java

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    // Set from the host in onAttach and cleared in onDetach, so changeLang calls made while
    // detached are skipped.
    private var languageCallback: ChangeLanguageCallback? = null

    // Read again each time the view is created, so a language chosen before is not undone.
    private var lang = PreferencesProvider.appLang

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lang = PreferencesProvider.appLang
        initButtons()
        setClickListeners(this, rbEng, rbSp)
    }

    // Throws NotImplementedInterfaceException when the context is null or does not implement
    // ChangeLanguageCallback.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        languageCallback = context as? ChangeLanguageCallback
                ?: throw NotImplementedInterfaceException(ChangeLanguageCallback::class.java)
    }

    override fun onDetach() {
        languageCallback = null
        super.onDetach()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rbEng -> makeRadioButtonEngActive()
            R.id.rbSp -> makeRadioButtonEsActive()

        }
    }

    // Reuses the tap handlers, so restoring the state also resends the device flag and calls
    // changeLang. A stored value matching neither language changes nothing.
    private fun initButtons() {
        when (lang) {
            Language.ENGLISH -> makeRadioButtonEngActive()
            Language.SPANISH -> makeRadioButtonEsActive()
        }
    }

    // The two buttons are unchecked by hand, so exactly one stays checked.
    private fun makeRadioButtonEngActive() {
        rbEng.isChecked = true
        rbSp.isChecked = false
        PreferencesProvider.appLang = Language.ENGLISH
        // With no token available, the flag is not sent, but the preference and the callback still
        // run.
        FirebaseInstanceId.getInstance().token?.let {
            viewModel.sendDeviceFlag(it, FireBase.DEVICE_FLAG, Language.ENGLISH)
        }
        languageCallback?.changeLang()
    }

    private fun makeRadioButtonEsActive() {
        rbSp.isChecked = true
        rbEng.isChecked = false
        PreferencesProvider.appLang = Language.SPANISH
        FirebaseInstanceId.getInstance().token?.let {
            viewModel.sendDeviceFlag(it, FireBase.DEVICE_FLAG, Language.SPANISH)
        }
        languageCallback?.changeLang()
    }

    override fun observeLiveData(viewModel: ChangeLanguageSettingsViewModel) {
    }
}
