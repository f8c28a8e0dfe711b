/*
 * A singleton repository that stores Link models as LinkDb rows by pairing a LinkDao with a
 * LinkDBConverterImpl. Each write converts the models to rows and makes the DAO call inside
 * Flowable.just(...).map, so nothing is written until something subscribes; it then emits the
 * caller's original models. Each read turns the DAO result into a Flowable and composes it with
 * the converter's list transformer, which maps rows back to models.
 */
package com.dalrarel.database.repositories.link

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.link.LinkDBConverterImpl
import com.dalrarel.database.dao.link.LinkDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.link.LinkDb
import com.dalrarel.models.link.Link

import io.reactivex.Flowable

object LinkRepositoryImpl : BaseRepository<Link, LinkDb, Long>(), LinkRepository {

    /**
     * Overrides a BaseRepository member and is created lazily, on first access.
     */
    override val converter: LinkDBConverterImpl by lazy { LinkDBConverterImpl() }

    /**
     * Fetched eagerly when the object initialises, so DatabaseCreator.database must be ready
     * before this repository is first touched.
     */
    override val dao: LinkDao = DatabaseCreator.database.linkDao()


    override fun saveLink(link: Link): Flowable<Link> {
        return Flowable.just(link)
            .map {
                dao.insert(converter.convertInToOut(it))
            }.map {
                link
            }
    }

    override fun getLinksSortedByPosition(): Flowable<List<Link>> {
        return dao.getLinksSortedByPosition()
            .toFlowable()
            .compose(converter.listINtoOUT())
    }

    override fun getLinksRange(start: Int, end: Int): Flowable<List<Link>> {
        return dao.getLinksInRange(start, end)
            .toFlowable()
            .compose(converter.listINtoOUT())
    }

    override fun saveLinkList(linkList: List<Link>): Flowable<List<Link>> {
        return Flowable.just(linkList)
            .map {
                dao.insertAll(*converter.convertListInToOut(it).toTypedArray())
            }.map {
                linkList
            }
    }

    override fun updateRange(links: List<Link>): Flowable<List<Link>> {
        return Flowable.just(links)
            .map {
                // Takes the same insertAll path as saveLinkList; whether existing rows are
                // replaced depends on LinkDao's insert rule.
                dao.insertAll(*converter.convertListInToOut(it).toTypedArray())
            }.map {
                links
            }
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable.just(Unit)
            .map {
                dao.deleteAll()
            }
    }

    override fun getLinkList(): Flowable<List<Link>> {
        return dao.getLinks()
            .toFlowable()
            .compose(converter.listINtoOUT())
    }
}
