/*
 * Lets a visitor pick parent, student or staff for a school passed in the fragment arguments, then
 * routes onward through the host's ChooseRoleCallback. Tapping a role button only records the role
 * and recolors the buttons. Tapping save either sends staff to login or asks the view model to
 * register a guest with the school id and role. Routing then waits for the view model's readyToGo
 * signal, which may first show a warning based on a stored sign-up counter, and goes to the
 * language screen or home depending on whether the tutorial was shown. The callback is held only
 * between onAttach and onDetach, so routes requested while detached do nothing.
 */
@file:Suppress("UNSAFE_CALL")
package com.dalrarel.ui.screens.auth.choose_role

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.Role
import com.dalrarel.extensions.getCompatColor
import com.dalrarel.extensions.loadCircularImage
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.models.schools.School
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

import org.jetbrains.anko.alert
import org.jetbrains.anko.textColor

class ChooseRoleFragment : BaseLifecycleFragment<ChooseRoleViewModel>(), View.OnClickListener {

    /**
     * Every use goes through ?. so navigation requested while this is null does nothing.
     */
    private var callback: ChooseRoleCallback? = null
    /**
     * Filled by initButtons during onViewCreated; handleButtonsState reads it, so it must be set
     * before any role click.
     */
    private lateinit var roleMap: Map<Int, Button>
    // Role codes: 2 - staff, 3 - parent, 4 - student
    private var role: Int = Role.PARENT

    /**
     * Read once on first access; null when the fragment was built without newInstance, and then
     * populateViews and requestGuestAuth return early.
     */
    private val school by lazy {
        arguments?.getParcelable<School>(EXTRA_SCHOOL_ITEM_KEY)
    }
    override val viewModelClass: Class<ChooseRoleViewModel> = ChooseRoleViewModel::class.java

    override val layoutId: Int = R.layout.fragment_auth_choose_role

    override fun observeLiveData(viewModel: ChooseRoleViewModel) {
        viewModel.buttonsClickableLiveData.observe(this, Observer {
            val btSave = view.findViewById<Button>(R.id.btSave)
            // Only an exact true enables save; null or false disable it.
            btSave.isClickable = it == true
        })
        viewModel.readyToGo.observe(this, Observer {
            if (it == true) {
                // With a counter of 3 or more, the counter is reset to 0 at once, before the
                // dialog is answered, and routing waits for the dialog.
                if (PreferencesProvider.signUpCounter>2){
                    showMultipleSignUpWarning()
                    PreferencesProvider.signUpCounter = 0
                } else {
                    furtherRouting()
                }
            }
        })
    }

    /**
     * Only the positive button continues to furtherRouting.
     */
    private fun showMultipleSignUpWarning() {
        activity.alert(
                R.string.multiple_sign_in_warning
        ) {
            positiveButton(R.string.multiple_sign_in_warning_ok_button) {
                furtherRouting()
            }
        }.show()
    }

    fun furtherRouting(){
        // While the tutorial is unseen, the chosen role goes to the language screen; otherwise the
        // user goes straight home.
        if (!PreferencesProvider.isTutorialShown) {
            callback?.openLanguageScreen(role)
        } else {
            callback?.openHomeScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews(school)
        initButtons()
        setClickListeners(this, view.findViewById<Button>(R.id.btParent)!!,
                view.findViewById<Button>(R.id.btStudent)!!,
                view.findViewById<Button>(R.id.btStaff)!!,
                view.findViewById<Button>(R.id.btSave)!!)
    }

    private fun populateViews(school: School?) {
        if (school == null) return

        view.findViewById<ImageView>(R.id.ivLogo).loadCircularImage(
                school.logo?.small, R.drawable.progress_animation, R.drawable.im_school_placholder)
        view.findViewById<TextView>(R.id.tvSchoolName).text = school.name
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val window = activity?.window
        activity?.let {
            window?.statusBarColor =
                    ContextCompat.getColor(it, R.color.colorPrimaryDark)
        }
        // Throws when the host does not implement ChooseRoleCallback, so every host must implement
        // it.
        callback = context as? ChooseRoleCallback
                ?: throw NotImplementedInterfaceException(ChooseRoleCallback::class.java)
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btParent -> handleButtonsState(Role.PARENT)
            R.id.btStudent -> handleButtonsState(Role.STUDENT)
            R.id.btStaff -> handleButtonsState(Role.STAFF)
            R.id.btSave -> onSaveClick()
        }
    }

    private fun onSaveClick() {
        when (role) {
            // Parent and student register as guests through the view model; staff go to login with
            // no request here.
            Role.PARENT, Role.STUDENT -> requestGuestAuth()
            Role.STAFF -> callback?.openLoginScreen()
        }
    }

    private fun requestGuestAuth() {
        // A missing school or school id ends the call without a request; otherwise routing waits
        // for readyToGo.
        school ?: return
        school?.id ?: return
        viewModel.proceedUserData(school?.id!!, role)
    }


    private fun handleButtonsState(selectedRole: Int) {
        // Dims every role button, then highlights only the one matching selectedRole.
        roleMap.values.forEach { button -> button.textColor = activity.getCompatColor(R.color.text_outer_space_30) }
        roleMap[selectedRole]?.textColor = activity.getCompatColor(R.color.text_outer_space)
        role = selectedRole
    }

    private fun initButtons() {
        // Maps each role constant to its button so handleButtonsState can find the one to
        // highlight by role.
        roleMap = hashMapOf(
                Pair(Role.PARENT, view.findViewById<Button>(R.id.btParent)!!),
                Pair(Role.STUDENT, view.findViewById<Button>(R.id.btStudent)!!),
                Pair(Role.STAFF, view.findViewById<Button>(R.id.btStaff)!!))
        // Applies the starting highlight, e.g. the parent button bright and the student and staff
        // buttons dimmed.
        handleButtonsState(role)
    }

    override fun getScreenTitle(): Int = NO_TITLE
    override fun hasToolbar(): Boolean = false
    override fun getToolbarId(): Int = NO_TOOLBAR

    companion object {
        /**
         * The same key is used by newInstance to write the school and by the lazy school property
         * to read it back.
         */
        private val EXTRA_SCHOOL_ITEM_KEY = MiscellaneousUtils.getExtra(
                "EXTRA_SCHOOL_ITEM_KEY", ChooseRoleFragment::class.java)

        /**
         * Wraps the school in the arguments bundle so the fragment can read it back after the
         * system recreates it.
         */
        fun newInstance(school: School): ChooseRoleFragment {
            val fragment = ChooseRoleFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_SCHOOL_ITEM_KEY, school)
            fragment.arguments = args
            return fragment
        }
    }
}
