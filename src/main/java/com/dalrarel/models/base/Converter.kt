/*
 * Declares a two-way mapping between an IN and an OUT type, offered for single objects, lists,
 * Flowable results and FlowableTransformer stages that can be plugged into RxJava chains.
 */
package com.dalrarel.models.base

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

interface Converter<IN, OUT> {

  fun convertInToOut(inObject: IN): OUT
  fun convertOutToIn(outObject: OUT): IN

  /**
   * The list parameters and results are nullable in both directions.
   */
  fun convertListInToOut(inObjects: List<IN>?): List<OUT>?
  fun convertListOutToIn(outObjects: List<OUT>?): List<IN>?

  fun convertInToOutRx(inObject: IN): Flowable<OUT>
  fun convertOutToInRx(outObject: OUT): Flowable<IN>

  fun convertListInToOutRx(inObjects: List<IN>): Flowable<List<OUT>>?
  fun convertListOutToInRx(outObjects: List<OUT>): Flowable<List<IN>>?

  fun listOUTtoIN(): FlowableTransformer<List<IN>, List<OUT>>
  fun listINtoOUT(): FlowableTransformer<List<OUT>, List<IN>>
  fun singleOUTtoIN(): FlowableTransformer<IN, OUT>
  fun singleINtoOUT(): FlowableTransformer<OUT, IN>
}
