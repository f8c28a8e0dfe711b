/*
 * Persists and loads NewslettersLink models through their DAO, using a lazily built converter to
 * move between the model and NewslettersLinkDb. Writes and deletes are deferred inside
 * Flowable.map, so they run on subscription on the subscribing thread, and the saves emit their
 * original input.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.newsletter.NewslettersLinkDBConverterImpl
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.newsletters.NewslettersLinkDb
import com.dalrarel.models.newsletter.NewslettersLink
import io.reactivex.Flowable

object NewslettersLinkRepositoryImpl : BaseRepository<NewslettersLink, NewslettersLinkDb, Long>(), NewslettersLinkRepository {

    /**
     * Read when the object is first initialised, so the database must exist before any method here
     * is used.
     */
    override val dao = DatabaseCreator.database.newslettersLinkDao()


    /**
     * The converter is built on first use and then reused by every call.
     */
    override val converter by lazy { NewslettersLinkDBConverterImpl() }


    override fun saveNewslettersLink(newslettersLink: NewslettersLink): Flowable<NewslettersLink> {
        return Flowable.just(newslettersLink)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { newslettersLink }
    }

    override fun saveNewslettersLinks(newslettersLink: List<NewslettersLink>): Flowable<List<NewslettersLink>> {
        // The list is converted, spread into the DAO's vararg insertAll, and the unconverted input
        // list is then re-emitted.
        return Flowable.just(newslettersLink)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { newslettersLink }
    }

    override fun deleteAll(): Flowable<Unit> {
        // Emits a single Unit after dao.deleteAll() returns.
        return Flowable.just(Unit)
                .map { dao.deleteAll() }
    }

    /**
     * Reads through the DAO and converts the emitted list with the converter's list transformer.
     */
    override fun getNewslettersLinks(): Flowable<List<NewslettersLink>> =
            dao.getNewslettersLinks().toFlowable().compose(converter.listINtoOUT())

}
