/*
 * Stores newsletter photos as a singleton over BaseRepository, joining a DAO from the shared
 * database with a converter between model and table rows. Writes put their DAO call inside a map
 * step, so the database is touched only on subscription, on the subscriber's scheduler.
 */
package com.dalrarel.database.repositories.newsletter

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.newsletter.NewslettersPhotoDBConverterImpl
import com.dalrarel.database.dao.newsletter.NewslettersPhotoDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.newsletters.NewslettersPhotoDb
import com.dalrarel.models.newsletter.NewslettersPhoto

import io.reactivex.Flowable

object NewslettersPhotoRepositoryImpl : BaseRepository<NewslettersPhoto, NewslettersPhotoDb, Long>(), NewslettersPhotoRepository {

    override fun saveNewslettersPhoto(newslettersPhoto: NewslettersPhoto): Flowable<NewslettersPhoto> {
        // Emits the caller's own object once the insert completes, not anything insert returns.
        return Flowable.just(newslettersPhoto)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { newslettersPhoto }
    }

    override fun saveNewslettersPhotos(newslettersPhoto: List<NewslettersPhoto>): Flowable<List<NewslettersPhoto>> {
        return Flowable.just(newslettersPhoto)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { newslettersPhoto }
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable.just(Unit)
                .map { dao.deleteAll() }
    }

    override fun getNewslettersPhotos(): Flowable<List<NewslettersPhoto>> {
        // The DAO result is made a Flowable, then the converter's transformer maps the whole list.
        return dao.getNewslettersPhotos()
                .toFlowable()
                .compose(converter.listINtoOUT())
    }

    /**
     * Obtained when the object is first initialized, while the converter is built only on first
     * use.
     */
    override val dao: NewslettersPhotoDao = DatabaseCreator.database.newslettersPhotoDao()

    override val converter: NewslettersPhotoDBConverterImpl by lazy {
            NewslettersPhotoDBConverterImpl()
                }
}
