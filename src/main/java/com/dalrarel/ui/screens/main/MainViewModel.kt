/*
 * Loads school info and sends photo reports, passing each request through
 * RxUtils.ioToMainTransformer and publishing results to LiveData for observers. Both providers
 * come from ProviderInjector. Successes go through the stored Consumers, and failures go to the
 * inherited onErrorConsumer.
 */
package com.dalrarel.ui.screens.main

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.widget.Toast
import com.dalrarel.R
import com.dalrarel.SApp
import com.dalrarel.getStringApp
import com.dalrarel.models.schools.School
import com.dalrarel.providers.PhotoProviderImpl
import com.dalrarel.providers.SchoolsProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.functions.Consumer

class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both providers are resolved lazily, so building the view model doesn't call ProviderInjector
     * until the first request.
     */
    private val schoolsProvider: SchoolsProviderImpl by lazy { ProviderInjector.getSchoolsProvider() }
    private val photoProvider: PhotoProviderImpl by lazy { ProviderInjector.getPhotoProvider() }

    val schoolsLiveData = MutableLiveData<School>()
    /**
     * Carries no data; each new value only signals that a report succeeded.
     */
    val photoReportLiveData = MutableLiveData<Unit>()

    private val schoolsSuccessConsumer: Consumer<School> = Consumer {
        schoolsLiveData.value = it
    }
    private val photoReportSuccessConsumer: Consumer<Unit> = Consumer {
        // The toast is shown before observers of photoReportLiveData are notified.
        val text = Toast.makeText(SApp.instance, getStringApp(R.string.report_was_sent), Toast.LENGTH_SHORT)
        text.show()
        photoReportLiveData.value = it
    }

    fun getSchools() {
        schoolsProvider.getSchoolInfo()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(schoolsSuccessConsumer, onErrorConsumer)
    }

    fun sendReport(id: Long, reason: Int) {
        // The third argument of sendComment is null, so the report carries only the id and the
        // reason.
        photoProvider.sendComment(id, reason, null)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(photoReportSuccessConsumer, onErrorConsumer)
    }
}
