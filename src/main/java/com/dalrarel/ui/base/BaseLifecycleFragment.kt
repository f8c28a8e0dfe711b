/*
 * Abstract base fragment that binds a ViewModel of type T and routes its loading, error and
 * login-dialog streams to the UI. onAttach resolves the BaseView, BackPressedCallback and
 * ToolbarCallback that progress, back navigation and toolbar calls delegate to. onCreate registers
 * the subclass's observers and then the base observers. onCreateView inflates layoutId, and every
 * onResume sets up the toolbar, hides the keyboard and refreshes the options menu. Text watchers
 * added through addTextWatcher are removed in onDestroyView, and the login dialog is dismissed in
 * onDestroy.
 */
package com.dalrarel.ui.base

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.cleveroad.bootstrap.kotlin_core.utils.misc.hideKeyboard
import com.dalrarel.R

import org.jetbrains.anko.indeterminateProgressDialog

abstract class BaseLifecycleFragment<T : BaseViewModel> : Fragment(), BaseView {

    /**
     * Created on first read without synchronization, so it must be read on the main thread; the
     * first read happens in onCreate, after attach.
     */
    protected val viewModel: T by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(viewModelClass)
    }
    private var baseView: BaseView? = null

    private var backPressedCallback: BackPressedCallback? = null

    /**
     * Keyed by EditText, so each field keeps only its most recently added watcher here.
     */
    private val textWatchers: MutableMap<EditText, TextWatcher> = mutableMapOf()

    private var toolbarCallback: ToolbarCallback? = null

    protected var toolbar: Toolbar? = null

    // Each callback is taken from the parent fragment if it implements it, otherwise from the host context.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // find returns the first match, so the parent fragment wins over the context; a null
        // parentFragment simply fails the check, and if neither matches, attaching throws.
        baseView = listOf(parentFragment, context).find {
            it is BaseView
        }.run {
            (this as? BaseView)
                ?: throw NotImplementedInterfaceException(BaseView::class.java)
        }
        backPressedCallback = listOf(parentFragment, context).find {
            it is BackPressedCallback
        }.run {
            (this as? BackPressedCallback)
                ?: throw NotImplementedInterfaceException(BackPressedCallback::class.java)
        }
        toolbarCallback = listOf(parentFragment, context).find {
            it is ToolbarCallback
        }.run {
            (this as? ToolbarCallback)
                ?: throw NotImplementedInterfaceException(ToolbarCallback::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeAllLiveData()
    }

    /**
     * After this, progress and back-press calls do nothing, because of the safe calls.
     */
    override fun onDetach() {
        baseView = null
        backPressedCallback = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Runs on every resume, so the toolbar is set up again when the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        hideKeyboard()
        view?.hideKeyboard()
        toolbarCallback?.hasActivityToolbar(hasActivityToolbar())
        activity?.invalidateOptionsMenu()
    }

    override fun showProgress() {
        baseView?.showProgress()
    }

    override fun hideProgress() {
        baseView?.hideProgress()
    }

    fun backPressed() {
        backPressedCallback?.backPressed()
    }

    /**
     * The fragment's view; throws when called before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun showAlert(message: String, title: String? = null, cancelable: Boolean = true,
                  positiveRes: Int = R.string.ok,
                  positiveFun: () -> Unit = {}, negativeRes: Int? = null,
                  negativeFun: () -> Unit = {}) {
        // Shows nothing when the fragment has no context.
        context?.let {
            AlertDialog.Builder(it).apply {
                setMessage(message)
                setCancelable(cancelable)
                title?.let {
                    setTitle(title)
                }
                setPositiveButton(positiveRes) { _, _ ->
                    positiveFun()
                }
                // The negative button appears only when a label resource is passed.
                negativeRes?.let {
                    setNegativeButton(it) { _, _ ->
                        negativeFun()
                    }
                }
            }.show()
        }
    }

    protected fun initToolbar() {
        view?.run {
            // The id must name a Toolbar in this layout, or the cast throws; the host must also be
            // an AppCompatActivity.
            if (hasToolbar() && getToolbarId() != NO_TOOLBAR) {
                toolbar = findViewById<View>(getToolbarId()) as Toolbar
                val hostActivity = activity as AppCompatActivity
                hostActivity.setSupportActionBar(toolbar)
                hostActivity.supportActionBar?.let {
                    setupActionBar(it)
                    // The icon is replaced only when a subclass supplies one, and the click
                    // listener is set only when back navigation is shown.
                    backNavigationIcon()?.let {
                        toolbar?.setNavigationIcon(it)
                    }
                    if (needToShowBackNav()) {
                        toolbar?.setNavigationOnClickListener { _ -> handleNavigation() }
                    }
                }
            }
        }
    }

    protected open fun backNavigationIcon(): Int? = null

    protected open fun handleNavigation() {
        backPressedCallback?.backPressed()
    }

    protected open fun needToShowBackNav() = true

    protected open fun hasActivityToolbar() = true

    protected fun setupActionBar(actionBar: ActionBar) {
        actionBar.title = stringScreenTitle
        actionBar.setDisplayHomeAsUpEnabled(needToShowBackNav())
    }

    protected open val toolbarString: String?
        get() = ""

    /**
     * For example, a getScreenTitle of -2 (NO_TITLE_ID) gives toolbarString, which is empty by
     * default. A value of -1 (NO_TITLE) gives an empty title, and any other value is read as a
     * string resource.
     */
    protected val stringScreenTitle: String?
        get() = when (getScreenTitle()) {
            NO_TITLE_ID -> toolbarString
            NO_TITLE -> ""
            else -> getString(getScreenTitle())
        }

    @IdRes
    protected abstract fun getToolbarId(): Int
    abstract val viewModelClass: Class<T>

    protected abstract val layoutId: Int
    abstract fun observeLiveData(viewModel: T)
    protected abstract fun hasToolbar(): Boolean
    @StringRes
    protected abstract fun getScreenTitle(): Int

    /**
     * The fragment is the lifecycle owner, so these observers stay registered until onDestroy and
     * not just until onDestroyView.
     */
    private fun observeAllLiveData() {
        observeLiveData(viewModel)

        with(viewModel) {
            isLoadingLiveData.observe(this@BaseLifecycleFragment, progressObserver)
            errorLiveData.observe(this@BaseLifecycleFragment, errorObserver)
            dialogLiveData.observe(this@BaseLifecycleFragment, showDialogObserver)
        }
    }

    private fun View.hideKeyboard() {
        // The cast fails if the fragment has no context, so this helper is only used while the
        // fragment is attached.
        with(this@BaseLifecycleFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * A null value is ignored and leaves the progress state unchanged.
     */
    private val progressObserver = Observer<Boolean> { isLoading ->
        isLoading?.let {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    private val errorObserver = Observer<String> { errorMessage ->
        showDialogError(errorMessage)
    }

    /**
     * The dialog is built on the first emission, whatever its value, and then reused. The lambda
     * reads the field declared below only when it runs, after construction.
     */
    private val showDialogObserver = Observer<Boolean> { isDialogVisible ->
        if (currentProcessLoginDialog == null) {
            currentProcessLoginDialog = indeterminateProgressDialog(getString(R.string.progress_dialog_message_login))
        }
        isDialogVisible?.let {
            if (it) {
                currentProcessLoginDialog?.show()
            } else {
                currentProcessLoginDialog?.dismiss()
            }
        }
    }
    private var currentProcessLoginDialog: ProgressDialog? = null

    /**
     * Returns the EditText for chaining; the watcher is unregistered in onDestroyView.
     */
    fun EditText.addTextWatcher(watcher: TextWatcher): EditText {
        textWatchers[this] = watcher
        addTextChangedListener(watcher)
        return this
    }

    override fun onDestroyView() {
        // Clearing the map drops references to views from the destroyed hierarchy.
        textWatchers.forEach { (editText, watcher) ->
            editText.removeTextChangedListener(watcher)
        }
        textWatchers.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the fragment.
        currentProcessLoginDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * A null message shows nothing; the title defaults to the R.string.error text.
     */
    private fun showDialogError(errorMessage: String?, errorTitle: String = getString(R.string.error)) {
        errorMessage?.let {
            showAlert(it, errorTitle)
        }
    }

    companion object {
        /**
         * NO_TITLE and NO_TOOLBAR share -1, but each is compared only with its own getter.
         */
        const val NO_TITLE = -1
        const val NO_TOOLBAR = -1
        const val NO_TITLE_ID = -2
    }
}
