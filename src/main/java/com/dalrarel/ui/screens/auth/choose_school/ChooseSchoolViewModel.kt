/*
 * Backs the school screen with a paged list from SchoolsDataSourceFactory and two flags, loading
 * and empty placeholder, which the data source reports through requestLoadListener. Search text
 * from searchSubject is debounced, deduplicated and passed to the factory on the main thread.
 * refresh invalidates the current data source so the list reloads.
 */
package com.dalrarel.ui.screens.auth.choose_school

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.General
import com.dalrarel.Pagination
import com.dalrarel.models.schools.School
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChooseSchoolViewModel(application: Application) : BaseViewModel(application) {
    var schoolsLiveData: LiveData<PagedList<School>>? = null
    val refreshLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val placeholderLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val compositeDisposable = CompositeDisposable()
    val searchSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Placeholders are off, so the list holds only loaded items. The first load asks for the same
     * count as each later page.
     */
    private val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(Pagination.PAGE_LIMIT_SCHOOLS)
            .setInitialLoadSizeHint(Pagination.PAGE_LIMIT_SCHOOLS)
            .setPrefetchDistance(Pagination.LIST_PREFETCH_DISTANCE_SCHOOLS)
            .setEnablePlaceholders(false)
            .build()

    /**
     * Lazy because requestLoadListener is declared below it. Properties initialize in declaration
     * order, so building the factory eagerly here would pass null.
     */
    private val factory: SchoolsDataSourceFactory by lazy {
        SchoolsDataSourceFactory(requestLoadListener)
    }

    private val requestLoadListener = object : RequestLoadListener {
        override fun onShowError(throwable: Throwable) {
            onErrorConsumer.accept(throwable)
        }

        override fun onShowLoad(isLoading: Boolean) {
            // postValue may be called from any thread; observers get the value on the main thread.
            refreshLiveData.postValue(isLoading)
        }

        override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
            placeholderLiveData.value = isShowPlaceholder
        }
    }

    /*Start a new search request with the query*/
    private val searchStringSuccessConsumer = object : Consumer<String> {
        override fun accept(searchString: String?) {
            searchString
                    ?.let { newSearchRequest(it) }
        }
    }

    /**
     * debounce emits only after SEARCH_DELAY_MILLIS of quiet, so typing "abc" quickly gives one
     * request. distinctUntilChanged drops a query equal to the last emitted one. Errors go to
     * onErrorConsumer, and the subscription lives until onCleared.
     */
    init {
        compositeDisposable.add(searchSubject
                .debounce(General.SEARCH_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchStringSuccessConsumer, onErrorConsumer))
    }

    /**
     * Builds a new LiveData on each call; observers attached to an earlier instance are not moved
     * to it.
     */
    fun loadSchools() {
        schoolsLiveData = LivePagedListBuilder(factory, pagedListConfig).build()
    }

    private fun newSearchRequest(query: String) {
        factory.newSearchRequest(query)
    }

    fun refresh() {
        // Does nothing if the factory has no current data source.
        factory.dataSource.value?.invalidate()
    }

    override fun onCleared() {
        // Disposing ends the search subscription, so no queries reach the factory after the view
        // model is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
