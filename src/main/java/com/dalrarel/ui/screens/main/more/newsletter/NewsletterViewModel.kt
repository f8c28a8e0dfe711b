/*
 * Builds a paged newsletter feed from NewsletterDataSourceFactory and exposes loading, placeholder
 * and detail state as LiveData. The factory receives this view model as its RequestLoadListener,
 * so the data source's load, error and placeholder callbacks arrive in the three overrides. Each
 * loadNewsletters call replaces newsletterLiveData with a new instance. Detail fetches go through
 * the newsletter provider instead.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.Pagination

import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.functions.Consumer

class NewsletterViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    private val factory by lazy { NewsletterDataSourceFactory(this) }
    private val newsletterProvider by lazy { ProviderInjector.getNewsletterProvider() }

    /**
     * The initial load and each page both use PAGE_LIMIT_NEWSLETTER. Placeholders are disabled, so
     * the list holds only items that have actually been loaded.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setInitialLoadSizeHint(Pagination.PAGE_LIMIT_NEWSLETTER)
        .setEnablePlaceholders(false)
        .setPrefetchDistance(Pagination.LIST_PREFETCH_DISTANCE_NEWSLETTER)
        .setPageSize(Pagination.PAGE_LIMIT_NEWSLETTER)
        .build()

    var newsletterLiveData: LiveData<PagedList<Newsletter>>? = null
    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()
    val newsletterDetailLiveData = MutableLiveData<Newsletter>()

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        // postValue may be called from a background thread, unlike assigning value directly.
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        // Assigning value directly must happen on the main thread.
        placeholderLiveData.value = isShowPlaceholder
    }

    fun loadNewsletters() {
        newsletterLiveData = LivePagedListBuilder(factory, pagedListConfig).build()
    }

    fun refresh() {
        // Invalidating makes the LivePagedListBuilder's LiveData create a fresh data source and
        // reload from the start. If no data source exists yet, nothing happens.
        factory.dataSource.value?.invalidate()
    }

    fun getDetailNewsletter(newsletterId: Long) {
        // The request runs on the IO scheduler and delivers its result on the main thread;
        // failures go to onErrorConsumer.
        newsletterProvider.getNewsletterDetail(newsletterId)
            .compose(RxUtils.ioToMainTransformer())
            .subscribe(newsletterDetailSuccessConsumer, onErrorConsumer)
    }

    private val newsletterDetailSuccessConsumer = Consumer<Newsletter> {
        newsletterDetailLiveData.value = it
    }
}
