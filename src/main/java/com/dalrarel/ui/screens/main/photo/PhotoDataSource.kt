/*
 * Supplies the paging library with photos from the photo provider: loadInitial fetches the first
 * page from offset zero, and loadRange fetches later pages by start position. Each request runs
 * through RxUtils.ioToMain, hands its list to the paging callback, then disposes its own
 * subscription. Loading, placeholder and error states go to a listener held only weakly.
 */
package com.dalrarel.ui.screens.main.photo

import android.arch.paging.PositionalDataSource
import com.dalrarel.Pagination
import com.dalrarel.models.photo.Photo
import com.dalrarel.providers.PhotoProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class PhotoDataSource(requestLoadListener: RequestLoadListener) : PositionalDataSource<Photo>() {

    private val photoProvider: PhotoProviderImpl by lazy { ProviderInjector.getPhotoProvider() }

    /**
     * When the listener has been collected, loadInitial makes no request and never calls its
     * callback, while loadRange only loses error reporting.
     */
    private var weakReferenceListener: WeakReference<RequestLoadListener> = WeakReference(requestLoadListener)

    private var loadInitialDisposable: Disposable? = null

    private var loadRangeDisposable: Disposable? = null

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Photo>) {
        // Photos are fetched two at a time, so only even start positions trigger a request.
        if (params.startPosition % Pagination.PAGE_LIMIT_PHOTO == 0) {
            // Start positions that are not a multiple of the page limit send no request and leave
            // the callback uncalled; if the limit were 10, position 20 would fetch and 25 would
            // not.
            loadRangeDisposable =
                photoProvider.getPhotos(Pagination.PAGE_LIMIT_PHOTO, params.startPosition)
                    .compose { RxUtils.ioToMain(it) }
                    .subscribe(
                        { photoList ->
                            callback.onResult(photoList)
                            // This field is overwritten by each new range request, so it holds
                            // only the latest subscription.
                            loadRangeDisposable?.dispose()
                        },
                        { throwable ->
                            weakReferenceListener.get()?.onShowError(throwable)
                            loadRangeDisposable?.dispose()
                        }
                    )
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Photo>) {
        weakReferenceListener.get()?.apply {
            // The spinner goes on before the request, and doOnEach turns it off for a success or
            // an error alike.
            onShowLoad(true)

            loadInitialDisposable =
                photoProvider.getPhotos(Pagination.PAGE_LIMIT_PHOTO, 0)
                    .compose { RxUtils.ioToMain(it) }
                    .doOnEach { onShowLoad(false) }
                    .subscribe(
                        { photoList ->
                            // Show placeholder when the list is empty.
                            onShowPlaceholder(photoList.isEmpty())

                            // Position 0 is given with no total count, so no placeholders are
                            // reserved for pages not yet loaded.
                            callback.onResult(photoList, 0)
                            loadInitialDisposable?.dispose()
                        },
                        { throwable ->
                            onShowError(throwable)
                            loadInitialDisposable?.dispose()
                        }
                    )
        }
    }

    companion object
}
