package com.dalrarel.ui.base

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.dalrarel.R
import com.dalrarel.util.LangUtil

/**
 * Base for the app's activities: sets the layout, creates the ViewModel, observes its state and
 * hosts the screen fragments in [containerId]. It is the default target of the callbacks that
 * [BaseLifecycleFragment] looks up on its host.
 */
abstract class BaseLifecycleActivity<VM : BaseViewModel> : AppCompatActivity(), BaseView,
        BackPressedCallback, ToolbarCallback {

    /**
     * Resolved on first access. The ViewModel is scoped to this activity, so it survives
     * configuration changes and recreate().
     */
    protected val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(viewModelClass)
    }

    abstract val viewModelClass: Class<VM>

    @get:LayoutRes
    protected abstract val layoutId: Int

    @get:IdRes
    protected abstract val containerId: Int

    abstract fun observeLiveData(viewModel: VM)

    private var progressDialog: ProgressDialog? = null

    override fun attachBaseContext(newBase: Context) {
        // The saved app language must be in the base context, so that recreate() after a
        // language change comes back in that language.
        super.attachBaseContext(LangUtil.onAttachLang(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        observeLiveData(viewModel)
        with(viewModel) {
            isLoadingLiveData.observe(this@BaseLifecycleActivity, Observer { isLoading ->
                // A null value leaves the progress state unchanged.
                isLoading?.let { if (it) showProgress() else hideProgress() }
            })
            errorLiveData.observe(this@BaseLifecycleActivity, Observer { errorMessage ->
                errorMessage?.let { showAlert(it, getString(R.string.error)) }
            })
        }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                isIndeterminate = true
                setCancelable(false)
            }
        }
        if (!isFinishing) progressDialog?.show()
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun backPressed() {
        onBackPressed()
    }

    /**
     * Only MainActivity has a toolbar of its own; the other activities ignore the request.
     */
    override fun hasActivityToolbar(showToolbar: Boolean) = Unit

    fun showAlert(message: String, title: String? = null) {
        AlertDialog.Builder(this).apply {
            setMessage(message)
            title?.let { setTitle(it) }
            setPositiveButton(R.string.ok, null)
        }.show()
    }

    /**
     * Puts [fragment] in the container in place of the current one. With [needToAddToBackStack]
     * Back returns to the previous fragment.
     */
    fun replaceFragment(fragment: Fragment, needToAddToBackStack: Boolean = true) {
        val name = fragment.javaClass.simpleName
        supportFragmentManager.beginTransaction().apply {
            replace(containerId, fragment, name)
            if (needToAddToBackStack) addToBackStack(name)
        }.commit()
    }

    /**
     * Pops every back stack entry. The pop is queued, so a replaceFragment right after it lands
     * on the emptied stack.
     */
    fun clearFragmentBackStack() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
