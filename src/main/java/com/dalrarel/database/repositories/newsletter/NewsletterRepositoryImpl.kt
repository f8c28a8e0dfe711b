/*
 * Stores and reads Newsletter models through the database DAO, converting them to and from
 * NewsletterDb rows. Each write wraps its DAO call in Flowable.just(...).map, so the database is
 * untouched until the stream is subscribed.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.newsletter.NewsletterDBConverterImpl
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.newsletters.NewsletterDb
import com.dalrarel.models.newsletter.Newsletter
import io.reactivex.Flowable

object NewsletterRepositoryImpl : BaseRepository<Newsletter, NewsletterDb, Long>(), NewsletterRepository {

    /**
     * Evaluated when this object is first accessed, so DatabaseCreator.database must already be
     * usable by then.
     */
    override val dao = DatabaseCreator.database.newsletterDao()


    override val converter by lazy { NewsletterDBConverterImpl() }


    override fun saveNewsletter(newsletter: Newsletter): Flowable<Newsletter> {
        // The insert's return value is discarded, and the caller gets back the same object it
        // passed in.
        return Flowable.just(newsletter)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { newsletter }
    }

    override fun saveNewsletters(newsletters: List<Newsletter>): Flowable<List<Newsletter>> {
        return Flowable.just(newsletters)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { newsletters }
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable.just(Unit)
                .map { dao.deleteAll() }
    }

    /**
     * The DAO's result is turned into a Flowable, and the converter's list transformer maps the
     * whole list.
     */
    override fun getNewsletters(): Flowable<List<Newsletter>> =
            dao.getNewsletters().toFlowable().compose(converter.listINtoOUT())

}
