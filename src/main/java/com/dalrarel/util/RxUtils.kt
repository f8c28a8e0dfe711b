package com.dalrarel.util

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {

    /**
     * Does the work on the io scheduler and hands the results to the main thread.
     */
    fun <T> ioToMain(flowable: Flowable<T>): Flowable<T> = flowable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The same as [ioToMain], in the form compose takes.
     */
    fun <T> ioToMainTransformer(): FlowableTransformer<T, T> = FlowableTransformer { ioToMain(it) }
}
