/*
 * Loads schools for an optional search query one page at a time from the schools provider, with
 * pages numbered from 1. The initial load and each later load report loading, the empty
 * placeholder and errors to a listener that is held weakly. Both loads share isLastPage: a page
 * shorter than requested sets it, and the next loadAfter then stops instead of fetching. If the
 * listener has been collected, a load does nothing and its paging callback is never called.
 */
package com.dalrarel.ui.screens.auth.choose_school

import android.arch.paging.PageKeyedDataSource

import com.dalrarel.models.schools.School
import com.dalrarel.providers.SchoolsProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class SchoolsDataSource(
    private val query: String?,
    requestLoadListener: RequestLoadListener
    ) : PageKeyedDataSource<Int, School>() {

    private val schoolsProvider: SchoolsProviderImpl by lazy { ProviderInjector.getSchoolsProvider() }

    private var loadAfterDisposable: Disposable? = null
    private var loadInitialDisposable: Disposable? = null
    private var weakReferenceListener: WeakReference<RequestLoadListener> = WeakReference(requestLoadListener)

    private var isLastPage = false

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, School>) {
        // A missing listener skips the request entirely, so this load never delivers a result.
        weakReferenceListener.get()?.let { listener ->
            loadInitialDisposable = schoolsProvider
                .getSchools(limit = params.requestedLoadSize, offset = 0, query = query)
                .compose { RxUtils.ioToMain(it) }
                .doOnRequest { listener.onShowLoad(true) }
                .subscribe({

                    // For example, 7 schools returned when 20 were requested means no later page
                    // exists.
                    isLastPage = it.size < params.requestedLoadSize

                    // The placeholder is shown only when the very first page comes back empty.
                    listener.onShowPlaceholder(it.isEmpty())

                    // The initial data is page 1 with previous key 1, and next key 2 is what
                    // loadAfter receives first.
                    callback.onResult(it, 1, 2)

                    listener.onShowLoad(false)
                    // The subscription is disposed once its single result has been handled. The
                    // error path below does the same.
                    loadInitialDisposable?.dispose()

                }, {
                    weakReferenceListener.get()?.onShowError(it)
                    listener.onShowLoad(false)
                    loadInitialDisposable?.dispose()
                })
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, School>) {
        // A short page ended the list; skip this request and reset the flag
        if(isLastPage) { isLastPage = false; return }

        // With a page size of 20, key 2 gives offset 20 and key 3 gives offset 40.
        val skip = offsetBy(params.key, params.requestedLoadSize)

        weakReferenceListener.get()?.let { listener ->
            loadAfterDisposable = schoolsProvider
                .getSchools(limit = params.requestedLoadSize, offset = skip, query = query)
                .compose { RxUtils.ioToMain(it) }
                .doOnRequest { listener.onShowLoad(true) }
                .subscribe({

                    isLastPage = it.size < params.requestedLoadSize

                    // Earlier pages are shown, so even an empty page keeps the placeholder hidden.
                    listener.onShowPlaceholder(false)

                    // The next key is one higher, so each later call moves forward by exactly one
                    // page of offset.
                    callback.onResult(it, params.key + 1)

                    listener.onShowLoad(false)
                    loadAfterDisposable?.dispose()

                }, {
                    weakReferenceListener.get()?.onShowError(it)
                    listener.onShowLoad(false)
                    loadAfterDisposable?.dispose()
                })
        }
    }

    // Pages are numbered from 1
    private fun offsetBy(page: Int, pageSize: Int): Int { return (page - 1) * pageSize }

    /**
     * Left empty, so nothing is ever added before the first page.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, School>) {}
}
