/*
 * Holds the photo list state for PhotoFragment. A LivePagedListBuilder over PhotoDataSourceFactory
 * produces the paged list, and the factory is given this view model so its data sources can report
 * loading, errors and emptiness through the RequestLoadListener methods. Those reports go into
 * LiveData that the fragment observes. Likes and photo opens go through the photo provider as Rx
 * calls, and the photo returned by a like is published for the fragment to merge.
 */
package com.dalrarel.ui.screens.main.photo

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.Pagination

import com.dalrarel.models.photo.Photo
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class PhotoViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    /**
     * onShowLoad writes with postValue, so it may be called from any thread. onShowPlaceholder
     * uses setValue, which LiveData allows only on the main thread.
     */
    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()
    val photoLikeLiveData = MutableLiveData<Photo>()
    var photoLiveData: LiveData<PagedList<Photo>>? = null

    private val factory by lazy {
        PhotoDataSourceFactory(this)
    }

    private val photoProvider by lazy {
        ProviderInjector.getPhotoProvider()
    }

    private val photoLikeSuccessConsumer = Consumer<Photo?> {
        it?.let {
            photoLikeLiveData.value = it
        }
    }

    /**
     * Placeholders are off, so the PagedList holds only loaded photos. The first load asks for one
     * page, the same size as every later page.
     */
    private val pagedListConfig = PagedList.Config.Builder()
            .setInitialLoadSizeHint(Pagination.PAGE_LIMIT_PHOTO)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(Pagination.LIST_PREFETCH_DISTANCE_PHOTO)
            .setPageSize(Pagination.PAGE_LIMIT_PHOTO)
            .build()

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        placeholderLiveData.value = isShowPlaceholder
    }

    fun loadList() {
        // Each call builds a new LiveData and replaces the previous reference, so observers must
        // attach after this runs.
        photoLiveData = LivePagedListBuilder(factory, pagedListConfig).build()
    }

    fun refresh() {
        // Invalidating makes the builder take a fresh data source from the factory and reload from
        // the first page. Before any data source exists, this does nothing.
        factory.dataSource.value?.invalidate()
    }

    fun like(photoId: Long) {
        // A null result is ignored, and errors go to the shared onErrorConsumer.
        photoProvider.makeLike(photoId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(photoLikeSuccessConsumer, onErrorConsumer)
    }

    fun openPhoto(photoId: Long) {
        // The result is discarded; only errors are reported.
        photoProvider.openPhoto(photoId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(Consumer<Unit> {}, onErrorConsumer)
    }
}
