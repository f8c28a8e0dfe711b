/*
 * Singleton link provider on BaseProvider, using the link repository, the link network module and
 * LinkModel. Unlike the other providers here, its paged fetch does not save what it gets.
 * Ordering, ranges, saving, updating and clearing are all served by the repository, and only
 * getLinks and sendVisited reach the network.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.link.LinkRepositoryImpl
import com.dalrarel.models.link.Link
import com.dalrarel.models.link.LinkModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.LinkModule
import com.dalrarel.network.modules.LinkModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object LinkProviderImpl : BaseProvider<Link, Long, LinkModule, LinkRepositoryImpl>(), LinkProvider {
    override fun initRepository(): LinkRepositoryImpl {
        return DatabaseModuleImpl.linkRepository
    }

    override fun initNetworkModule(): LinkModuleImpl {
        return SNetworkModule.getLinkModule()
    }

    override fun initNewModel(): Link {
        return LinkModel()
    }

    override fun updateRange(links: List<Link>): Flowable<List<Link>> {
        return repository.updateRange(links)
    }

    override fun getLinksSortedByPosition(): Flowable<List<Link>> {
        return repository.getLinksSortedByPosition()
    }

    override fun getLinksRange(start: Int, end: Int): Flowable<List<Link>> {
        // start and end go to the repository unchanged, and which bounds are inclusive is decided
        // there.
        return repository.getLinksRange(start, end)
    }

    override fun getLinks(limit: Int, offset: Int): Flowable<List<Link>> {
        // Network errors pass through NetworkErrorUtils.rxParseError(), and results come back
        // unsaved, so callers store them through saveLinks.
        return networkModule.getLinks(limit, offset)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
    }

    override fun saveLinks(list: List<Link>): Flowable<List<Link>> {
        return repository.saveLinkList(list)
    }

    override fun deleteAllLinks(): Flowable<Unit> {
        return repository.deleteAll()
    }

    override fun sendVisited(linkId: Long): Flowable<Unit> {
        return networkModule.sendVisited(linkId)
    }


}
