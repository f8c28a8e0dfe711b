/*
 * Implements category customization over CategoryCustomizeApi with the same chain for each call:
 * the API request, error parsing through NetworkErrorUtils, then result mapping. The list call
 * unwraps the response data and converts it to CategoryCustomize models with a converter the
 * module owns; the subscribe call sends the flag in a request body and emits Unit.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.network.api.CategoryCustomizeApi
import com.dalrarel.network.bean.category_customize.CategoryCustomizeBean
import com.dalrarel.network.converters.category_customize.CategoryCustomizeBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.network.requests.category_customize.CategoryCustomizeRequest
import com.dalrarel.util.NetworkErrorUtils

import io.reactivex.Flowable

class CategoryCustomizeModuleImpl(
    private val api: CategoryCustomizeApi
) : BaseRxModule<CategoryCustomizeApi, CategoryCustomizeBean, CategoryCustomize>(),
        CategoryCustomizeModule {

    private val converter = CategoryCustomizeBeanConverterImpl()

    override fun getApi(): CategoryCustomizeApi {
        return api
    }

    override fun getConverter(): CategoryCustomizeBeanConverterImpl {
        return converter
    }

    override fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>> {
        return getApi()
                .getCategoryCustomizeList()
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .map { it.data ?: emptyList() }
                .compose(converter.listOUTtoIN())
    }

    /**
     * Both arguments are forwarded as given, nulls included, to the path and request body.
     */
    override fun postCategorySubscribe(id: Long?, subscribe: Boolean?): Flowable<Unit> {
        return getApi()
                .postCategoryCustomize(
                        categoryId = id,
                        request = CategoryCustomizeRequest(subscribe)
                )
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .map { }
    }
}
