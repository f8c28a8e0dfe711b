/*
 * Loads the category list from the provider and sends subscription changes, publishing the results
 * through LiveData for the fragment. loadList and subscribe each set refreshLiveData to true
 * before the request. They set it back to false on every stream event, so the spinner also clears
 * after an error. List results go to categoryCustomizeLiveData and placeholderLiveData,
 * subscription results go to subscribeLiveData, and errors go to onErrorConsumer.
 */
package com.dalrarel.ui.screens.main.more.customize

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.providers.CategoryCustomizeProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CategoryCustomizeViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    /**
     * The provider is fetched from the injector on first use, not at construction.
     */
    private val categoryCustomizeProvider: CategoryCustomizeProviderImpl
            by lazy {
                ProviderInjector.getCategoryCustomizeProvider()
            }

    /**
     * Holds only the latest load, because each loadList call overwrites it.
     */
    private var loadInitialDisposable: Disposable? = null


    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()
    var categoryCustomizeLiveData: MutableLiveData<List<CategoryCustomize>> = MutableLiveData()
    val subscribeLiveData = MutableLiveData<Unit>()

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        // postValue lets this run from any thread. If it is posted several times before the main
        // thread handles it, only the last value is delivered.
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        // setValue, unlike postValue, has to be called on the main thread.
        placeholderLiveData.value = isShowPlaceholder
    }

    fun loadList() {
        onShowLoad(true)
        loadInitialDisposable = categoryCustomizeProvider
                .getCategoryCustomizeList()
                .compose { RxUtils.ioToMain(it) }
                .doOnEach { onShowLoad(false) }
                .doOnError {
                    onErrorConsumer
                }
                .subscribe(
                        { list ->
                            onShowPlaceholder(list.isEmpty())
                            categoryCustomizeLiveData.value = list
                            loadInitialDisposable?.dispose()
                        },
                        { throwable ->
                            onShowError(throwable)
                            loadInitialDisposable?.dispose()
                        })
    }

    fun subscribe(id: Long?, isSubscribe: Boolean?) {
        onShowLoad(true)
        categoryCustomizeProvider.postCategoryCustomizeListSubscribe(id, isSubscribe)
                .compose(RxUtils.ioToMainTransformer())
                .doOnEach { onShowLoad(false) }
                .subscribe(subscribeSuccessConsumer, onErrorConsumer)
    }

    /**
     * This is initialized at construction, before subscribe can run, even though it is declared
     * below subscribe.
     */
    private val subscribeSuccessConsumer =
            Consumer<Unit> { t ->
                subscribeLiveData.value = t
            }

}
