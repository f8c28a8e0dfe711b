/*
 * Implements the photo repository as a singleton that converts Photo models to PhotoDb rows with a
 * lazily built converter and passes them to the database's photo DAO. Each write wraps its DAO
 * call in Flowable.just(...).map, so the database is touched only when the stream is subscribed.
 * Reads turn the DAO result into a Flowable and compose it with a converter transformer to get
 * models back.
 */
package com.dalrarel.database.repositories.photo

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.photo.PhotoDBConverterImpl
import com.dalrarel.database.dao.photo.PhotoDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.photo.PhotoDb
import com.dalrarel.models.photo.Photo

import io.reactivex.Flowable

object PhotoRepositoryImpl : BaseRepository<Photo, PhotoDb, Long>(), PhotoRepository {
    override val dao: PhotoDao = DatabaseCreator.database.photoDao()
    override val converter by lazy { PhotoDBConverterImpl() }

    /**
     * Emits the caller's original photo, not any value the insert returns.
     */
    override fun savePhoto(photo: Photo): Flowable<Photo> =
        Flowable.just(photo).map { dao.insert(converter.convertInToOut(it)) }.map { photo }

    override fun savePhotos(photos: List<Photo>): Flowable<List<Photo>> =
        Flowable.just(photos).map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }.map { photos }

    /**
     * The DAO result becomes a Flowable first so the converter's transformer can be applied with
     * compose.
     */
    override fun getPhotoById(id: Long): Flowable<Photo> = dao.getById(id).toFlowable().compose(converter.singleINtoOUT())

    override fun getPhotos(): Flowable<List<Photo>> = dao.getPhotos().toFlowable().compose(converter.listINtoOUT())

    override fun updatePhoto(photo: Photo): Flowable<Photo> =
        Flowable.just(photo).map { dao.update(converter.convertInToOut(it)) }.map { photo }

    override fun deleteAll(): Flowable<Unit> = Flowable.just(Unit).map { dao.deleteAll() }
}
