/*
 * Uploads a photo file with a title and text through the photo provider and publishes the result
 * as LiveData. postPhoto raises the progress flag before subscribing. Results arrive on the main
 * thread: the success consumer lowers the flag and posts the returned Photo, while the error
 * consumer lowers it and passes the error to the base onErrorConsumer.
 */
package com.dalrarel.ui.screens.main.photo.description_photo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.models.photo.Photo
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.functions.Consumer

class DescriptionPhotoViewModel(application: Application) : BaseViewModel(application) {

    val photoSendLiveData = MutableLiveData<Photo>()
    val currentProgressLiveData = MutableLiveData<Boolean>()
    val validateTitleLiveData = MutableLiveData<ValidationResponse>()
    private val photoProvider by lazy { ProviderInjector.getPhotoProvider() }

    private val sendPhotoSuccessConsumer = Consumer<Photo> {
        currentProgressLiveData.value = false
        photoSendLiveData.value = it
    }

    private val onPhotoErrorConsumer = Consumer<Throwable> {
        currentProgressLiveData.value = false
        onErrorConsumer.accept(it)
    }

    /**
     * Each call starts a new upload; the fragment only calls it once the title is non-blank.
     */
    fun postPhoto(photoPath: String, title: String, text: String) {
        currentProgressLiveData.value = true
        photoProvider.sendPhoto(photoPath, title, text)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(sendPhotoSuccessConsumer, onPhotoErrorConsumer)
    }
}
