/*
 * Shows the help screen, whose text holds a clickable span that asks the host activity, through
 * HelpCallback, to open mail to the support address. The host is checked when the fragment
 * attaches and released when it detaches. While detached the span's click does nothing. The screen
 * has its own toolbar with a back arrow and has no LiveData to observe.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.main.more.settings.help

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.getStringApp
import com.dalrarel.extensions.setClickableSpan
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

class HelpFragment : BaseLifecycleFragment<HelpViewModel>() {

    /**
     * Set from the host context in onAttach and cleared in onDetach, so it is null outside that
     * window.
     */
    private var helpCallback: HelpCallback? = null
    override val viewModelClass: Class<HelpViewModel>
        get() = HelpViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_main_help

    companion object {

        /**
         * Attaches an empty arguments Bundle, because the screen takes no parameters.
         */
        fun newInstance(): HelpFragment {
            val args = Bundle()
            val fragment = HelpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails at attach time if the host does not implement HelpCallback, so span clicks later
        // have a receiver.
        helpCallback = context as? HelpCallback
                ?: throw NotImplementedInterfaceException(HelpCallback::class.java)
    }

    override fun onDetach() {
        // Releases the host so the fragment keeps no link to the activity after detaching.
        helpCallback = null
        super.onDetach()
    }

    override fun observeLiveData(viewModel: HelpViewModel) {
        // Nothing to observe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when the fragment's view is set, which makeSpannableEmail relies on.
        makeSpannableEmail()
    }

    private fun makeSpannableEmail() {
        // Called only from onViewCreated, where the view exists, so the non-null assertion holds
        // there.
        val view = this.view!!
        val textView = view.findViewById<TextView>(R.id.tvHelpText)
        val textHelp = SpannableStringBuilder(getString(R.string.help_text))
        val url = getStringApp(R.string.support_email)
        val text = getString(R.string.help_text)
        // Passes the support address, the help text, and colour, font and background resources,
        // with the lambda as the span's click action.
        textHelp.setClickableSpan(textView.context,
                url,
                text,
                R.color.text_medium_persian_blue,
                R.font.work_sans_regular,
                R.color.background_transparent) {
            // Skipped when the fragment is detached, because helpCallback is then null.
            helpCallback?.openGmail(getString(R.string.support_email))
        }
        textView.text = textHelp
        // Without LinkMovementMethod the TextView would not deliver taps to the clickable span.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getScreenTitle(): Int {
        return R.string.toolbar_title_main_help
    }

    override fun getToolbarId(): Int {
        return com.cleveroad.bootstrap.kotlin_core.R.id.toolbar
    }

    /**
     * Together with hasToolbar, says the toolbar is found in this fragment's layout through
     * getToolbarId rather than supplied by the activity.
     */
    override fun hasActivityToolbar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun backNavigationIcon(): Int {
        return R.drawable.ic_arrow_left
    }
}
