/*
 * Starts a session check in its view model on first creation, passing push event fields from the
 * intent when they are present. It then observes the resulting ActionHelper and opens the auth or
 * main screen, finishing itself. The companion start relaunches it as a fresh task that carries
 * the push data.
 */
package com.dalrarel.ui.screens.splash

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalrarel.FireBase
import com.dalrarel.R
import com.dalrarel.ui.base.BaseLifecycleActivity
import com.dalrarel.ui.screens.auth.AuthActivity
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.util.LangUtil
import org.jetbrains.anko.intentFor

/**
 * Initial stub screen, decides which screen should be opened next, Main or Auth, based on App's current State
 */
class SplashActivity : BaseLifecycleActivity<SplashViewModel>() {

    companion object {
        fun start(context: Context, eventName: String, deletedEventId: String) {
            val intent = context.intentFor<SplashActivity>(FireBase.PUSH_DATA_EVENT_KEY to eventName,
                    FireBase.PUSH_DATA_CALENDAR_ID_KEY to deletedEventId)
            // NEW_TASK allows launching from a non-Activity context, and together with CLEAR_TASK
            // it wipes the existing task so the splash becomes its only root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override val layoutId: Int = R.layout.activity_splash
    override val containerId: Int = R.id.flContainer
    override val viewModelClass: Class<SplashViewModel> = SplashViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LangUtil.onAttachLang(this)
        // Skipped on recreation so that a restored activity does not start a second session check.
        if (savedInstanceState == null) {
            // Only the event key decides the push path; a missing calendar id reaches the view
            // model as null.
            if(intent.extras != null && intent.extras!!.containsKey(FireBase.PUSH_DATA_EVENT_KEY)) {
                viewModel.checkCurrentSession(intent.extras?.getString(FireBase.PUSH_DATA_EVENT_KEY), intent.extras?.getString(FireBase.PUSH_DATA_CALENDAR_ID_KEY))
            } else {
                viewModel.checkCurrentSession()
            }
        }
    }

    override fun observeLiveData(viewModel: SplashViewModel) {
        viewModel.splashLiveData.observe(this, splashObserver)

        viewModel.setLoadingLiveData(viewModel.splashLiveData)
    }

    /**
     * Null values are ignored; MAIN with an event name forwards the push data, and MAIN without
     * one opens the main screen plainly.
     */
    private val splashObserver = Observer<ActionHelper?> {
        it?.let { helper ->
            when (helper.screenType) {
                ScreenType.AUTH -> openAuth()
                ScreenType.MAIN -> {
                    (helper.eventName)?.let {
                        openMain(it, helper.eventDeletedId)
                    } ?: openMain()
                }
            }
        }
    }

    /**
     * Each opener finishes the splash so that back navigation does not return to it.
     */
    private fun openMain() {
        MainActivity.start(this)
        finish()
    }

    private fun openMain(eventName: String, deletedEventId:String?) {
        MainActivity.start(this, eventName, deletedEventId)
        finish()
    }

    private fun openAuth() {
        AuthActivity.start(this)
        finish()
    }
}
