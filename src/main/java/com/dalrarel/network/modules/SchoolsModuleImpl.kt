/*
 * Implements SchoolsModule over SchoolsApi. Each call sends errors through
 * NetworkErrorUtils.rxParseError(), takes the response's data field, and maps it to School models
 * through SchoolBeanConverterImpl. The same api and converter are exposed to BaseRxModule through
 * getApi and getConverter.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.schools.School
import com.dalrarel.network.api.SchoolsApi
import com.dalrarel.network.bean.schools.SchoolBean
import com.dalrarel.network.converters.schools.SchoolBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

class SchoolsModuleImpl(private val api: SchoolsApi) :
    BaseRxModule<SchoolsApi, SchoolBean, School>(),
    SchoolsModule {

    private val converter: SchoolBeanConverterImpl =
        SchoolBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    override fun getSchoolInfo(): Flowable<School> =
        api.getSchoolInfo()
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { it.data }
            .compose(converter.singleOUTtoIN())

    /**
     * limit and offset page the list, and query goes to the API as is, including null.
     */
    override fun getSchools(limit: Int, offset: Int, query: String?): Flowable<List<School>> =
        api.getSchools(limit, offset, query)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { it.data }
            .compose(converter.listOUTtoIN())
}
