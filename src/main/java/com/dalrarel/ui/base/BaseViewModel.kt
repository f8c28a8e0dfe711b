/*
 * Base view model that exposes error, loading, dialog and clickable state as LiveData for a screen
 * to observe. RxJava failures passed to onErrorConsumer become a readable message and end the
 * loading state, while setLoadingLiveData lets chosen sources end loading when they emit. The
 * disposable composite is disposed when the view model is cleared.
 */
package com.dalrarel.ui.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import com.dalrarel.network.exceptions.ApiException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val errorLiveData: MediatorLiveData<String> = MediatorLiveData()
    val isLoadingLiveData: MediatorLiveData<Boolean> = MediatorLiveData()
    val dialogLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val buttonsClickableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private var backgroundSubscriptions: CompositeDisposable? = null


    /**
     * Uses the joined ApiException messages when there are any, else the throwable's own message;
     * it sets values directly, so it must run on the main thread.
     */
    val onErrorConsumer: Consumer<Throwable> = Consumer {
        val errorMsg = parseApiException(it)
        errorLiveData.value = if (errorMsg.isNotEmpty()) errorMsg else it.message
        hideLoadingProgress()
    }

    override fun onCleared() {
        clearSubscription()
        super.onCleared()
    }

    fun showLoadingProgress() {
        isLoadingLiveData.value = true
    }

    fun hideLoadingProgress() {
        isLoadingLiveData.value = false
    }

    // Any emission from one of the given sources ends the loading state.
    fun setLoadingLiveData(vararg mutableLiveData: MutableLiveData<*>) {
        mutableLiveData.forEach {
            // Removing first lets the same source be registered again with a fresh observer, which
            // addSource would otherwise reject.
            isLoadingLiveData.removeSource(it as LiveData<Any?>)
            isLoadingLiveData.addSource(it) { hideLoadingProgress() }
        }
    }

    private fun clearSubscription() {
        backgroundSubscriptions?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            backgroundSubscriptions = null
        }
    }

    /**
     * Joins the messages of an ApiException's errors with single spaces, so "A" and "B" give "A
     * B"; any other throwable, or null or empty errors, gives an empty string.
     */
    private fun parseApiException(throwable: Throwable): String {
        return (throwable as? ApiException)?.errors?.let {
            if (it.isNotEmpty()) {
                val errorMessage = StringBuffer()
                for (i in 0..(it.size - 1)) {
                    errorMessage.append(it[i].message).append(if (i < it.size - 1) " " else "")
                }
                errorMessage.toString()
            } else {
                ""
            }
        }.orEmpty()
    }

    companion object
}
