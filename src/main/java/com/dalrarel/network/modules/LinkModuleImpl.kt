/*
 * Implements LinkModule on LinkApi. Each call sends errors through NetworkErrorUtils.rxParseError
 * and unwraps the response data; getLinks also converts the beans to Link models.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.link.Link
import com.dalrarel.network.api.LinkApi
import com.dalrarel.network.bean.link.LinkBean
import com.dalrarel.network.converters.link.LinkBeanConverterImpl
import com.dalrarel.network.modules.base.BaseRxModule
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

class LinkModuleImpl(private val api: LinkApi) : BaseRxModule<LinkApi, LinkBean, Link>(), LinkModule {

    private val converter = LinkBeanConverterImpl()

    override fun getApi() = api
    override fun getConverter() = converter

    override fun getLinks(limit: Int, offset: Int): Flowable<List<Link>> = api.getLinks(limit, offset)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { t -> t.data }
            .compose(converter.listOUTtoIN())

    /**
     * Maps the reply to Unit, so the caller learns only whether the call completed or failed, not
     * what the server returned.
     */
    override fun sendVisited(linkId: Long): Flowable<Unit> = api.sendVisitedLinkId(linkId)
            .onErrorResumeNext(NetworkErrorUtils.rxParseError())
            .map { Unit }
}
