/*
 * Builds every other form of the Converter interface from two single-object conversions that
 * subclasses supply. The nullable-list forms, the deferred Flowables and the FlowableTransformers
 * are all built on convertInToOut and convertOutToIn.
 */
package com.dalrarel.models.base

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

/**
 * Converter whose subclasses map a single object each way; the list, Rx and transformer forms all
 * go through processConvertInToOut and processConvertOutToIn.
 */
abstract class BaseConverter<IN, OUT> : Converter<IN, OUT> {

    protected abstract fun processConvertInToOut(inObject: IN): OUT

    protected abstract fun processConvertOutToIn(outObject: OUT): IN

    override fun convertInToOut(inObject: IN): OUT = processConvertInToOut(inObject)

    override fun convertOutToIn(outObject: OUT): IN = processConvertOutToIn(outObject)

    /**
     * A null list converts to an empty one, so callers can spread or store the result directly.
     */
    override fun convertListInToOut(inObjects: List<IN>?): List<OUT> =
        inObjects?.map { convertInToOut(it) } ?: emptyList()

    override fun convertListOutToIn(outObjects: List<OUT>?): List<IN> =
        outObjects?.map { convertOutToIn(it) } ?: emptyList()

    /**
     * fromCallable defers the conversion until subscription and runs it again for each subscriber.
     * A thrown exception, or a null result under RxJava 2, reaches the subscriber as onError.
     */
    override fun convertInToOutRx(inObject: IN): Flowable<OUT> =
        Flowable.fromCallable { convertInToOut(inObject) }

    override fun convertOutToInRx(outObject: OUT): Flowable<IN> =
        Flowable.fromCallable { convertOutToIn(outObject) }

    /**
     * The list parameter is non-null here, so this path never uses the empty-list fallback for
     * null.
     */
    override fun convertListInToOutRx(inObjects: List<IN>): Flowable<List<OUT>> =
        Flowable.fromCallable { convertListInToOut(inObjects) }

    override fun convertListOutToInRx(outObjects: List<OUT>): Flowable<List<IN>> =
        Flowable.fromCallable { convertListOutToIn(outObjects) }

    /**
     * Each List<IN> emitted upstream becomes a List<OUT> through convertListInToOut.
     */
    override fun listOUTtoIN(): FlowableTransformer<List<IN>, List<OUT>> =
        FlowableTransformer { upstream -> upstream.map { convertListInToOut(it) } }

    override fun listINtoOUT(): FlowableTransformer<List<OUT>, List<IN>> =
        FlowableTransformer { upstream -> upstream.map { convertListOutToIn(it) } }

    /**
     * Works item by item: each upstream IN becomes an OUT through convertInToOut, and a conversion
     * that throws ends the stream with an error.
     */
    override fun singleOUTtoIN(): FlowableTransformer<IN, OUT> =
        FlowableTransformer { upstream -> upstream.map { convertInToOut(it) } }

    override fun singleINtoOUT(): FlowableTransformer<OUT, IN> =
        FlowableTransformer { upstream -> upstream.map { convertOutToIn(it) } }
}
