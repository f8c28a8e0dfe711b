/*
 * Uploads the device token to the server in the background. dispatchTokenJob packs the token into
 * the extras of a one-off job that waits for any network and lasts until the next reboot, and its
 * fixed tag lets a newer request replace a pending one. When the dispatcher runs the job, onRunJob
 * reads the token back. If both it and the stored preference token are non-empty, onRunJob sends
 * it through the user provider on an io-to-main Rx chain.
 */
package com.dalrarel.service.fcm

import android.os.Bundle
import com.dalrarel.FireBase

import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.SimpleJobService
import com.dalrarel.SApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.util.NetworkErrorUtils
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

/*Service for update device token on school server side*/

class FireBaseTokenJobService : SimpleJobService() {

    companion object {

        private const val FCM_TAG = "FireBaseTokenJobService"
        private const val FCM_EXTRA_TOKEN = "fcm_extra_token"

        /**
         * A null token is still scheduled, and onRunJob discards it.
         */
        fun dispatchTokenJob(token: String?) {
            val myExtrasBundle = Bundle()
            myExtrasBundle.putString(FCM_EXTRA_TOKEN, token)
            val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(SApp.instance))
            val myJob = dispatcher.newJobBuilder()
                    // the JobService that will be called
                    .setService(FireBaseTokenJobService::class.java)
                    // uniquely identifies the job
                    .setTag(FCM_TAG)
                    .setRecurring(false)
                    .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(Constraint.ON_ANY_NETWORK)
                    .setExtras(myExtrasBundle)
                    .build()

            // Unlike schedule, mustSchedule throws when the dispatcher cannot accept the job.
            dispatcher.mustSchedule(myJob)
        }
    }

    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }

    override fun onRunJob(job: JobParameters?): Int {
        if(FCM_TAG == job?.tag) {
            val token = job?.extras?.getString(FCM_EXTRA_TOKEN)
            // Skips the upload when the token is null or empty, or when no preference token is
            // stored.
            if(token?.isNotEmpty() == true && PreferencesProvider.token.isNotEmpty()) {
                    userProvider.sendDeviceFlag(token, FireBase.DEVICE_FLAG, PreferencesProvider.appLang)
                        .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                        .compose(RxUtils.ioToMainTransformer())
                        .subscribe(sendTokenSuccessConsumer, onErrorConsumer)
            }
        }
        // 0 reports the job as finished successfully at once, before the asynchronous send
        // completes, so the send's outcome never triggers the retry strategy.
        return 0
    }

    private val sendTokenSuccessConsumer: Consumer<Unit> = Consumer{
        //Do nothing
    }

    private val onErrorConsumer: Consumer<Throwable> = Consumer {
        //Do nothing
    }
}
