/*
 * Sends a comment with a numeric reason for a photo through the photo provider and reports the
 * outcome through LiveData. commentPhoto raises the progress flag and runs the request through
 * RxUtils.ioToMainTransformer. On success or error, the matching consumer lowers the flag first,
 * then publishes the result or passes the error to the base onErrorConsumer.
 */
package com.dalrarel.ui.screens.main.photo.comment_photo

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.cleveroad.bootstrap.kotlin_validators.ValidationResponse
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.util.RxUtils
import io.reactivex.functions.Consumer

class CommentPhotoViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Resolved lazily, so the provider is only fetched the first time commentPhoto runs.
     */
    private val photoProvider by lazy { ProviderInjector.getPhotoProvider() }
    val commentPhotoLiveData = MutableLiveData<Unit>()
    val currentProgressLiveData = MutableLiveData<Boolean>()
    val validateCommentLiveData = MutableLiveData<ValidationResponse>()

    /**
     * Progress is cleared before the success event, so observers see the spinner end first.
     */
    private val commentPhotoSuccessConsumer = Consumer<Unit> {
        currentProgressLiveData.value = false
        commentPhotoLiveData.value = it
    }

    private val onCommentErrorConsumer = Consumer<Throwable> {
        currentProgressLiveData.value = false
        onErrorConsumer.accept(it)
    }

    /**
     * Progress goes up before subscribing and is cleared by whichever consumer fires.
     */
    fun commentPhoto(photoId: Long, reason: Int, comment: String) {
        currentProgressLiveData.value = true
        photoProvider.sendComment(photoId, reason, comment)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(commentPhotoSuccessConsumer, onCommentErrorConsumer)
    }
}
