/*
 * Sends like requests for a photo and publishes the updated Photo to the detail screen. like
 * raises the loading flag, subscribes to makeLike through the RxUtils transformer, and routes
 * results to photoDetailLikeLiveData and errors to the base onErrorConsumer.
 */
package com.dalrarel.ui.screens.main.photo.photo_detail

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.dalrarel.models.photo.Photo
import com.dalrarel.providers.PhotoProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class PhotoDetailViewModel(application: Application) : BaseViewModel(application) {

    private val photoProvider: PhotoProviderImpl by lazy { ProviderInjector.getPhotoProvider() }

    val photoDetailLikeLiveData = MutableLiveData<Photo>()

    /**
     * Null results are dropped, so observers receive only a real Photo.
     */
    private val photoLikeSuccessConsumer: Consumer<Photo> = Consumer {
        if (it != null) {
            photoDetailLikeLiveData.value = it
        }
    }

    fun like(photoId: Long) {
        isLoadingLiveData.value = true
        photoProvider.makeLike(photoId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(photoLikeSuccessConsumer, onErrorConsumer)
    }
}
