/*
 * Backs the school repository with a singleton that pairs a converter with the DAO. Writes defer
 * their DAO call until subscription and then re-emit the caller's school; reads turn the DAO
 * result into a Flowable and pass it through the converter's transformer.
 */
package com.dalrarel.database.repositories.schools

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.schools.SchoolDBConverterImpl
import com.dalrarel.database.dao.schools.SchoolDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.schools.SchoolDb
import com.dalrarel.models.schools.School
import io.reactivex.Flowable

object SchoolRepositoryImpl : BaseRepository<School, SchoolDb, Long>(), SchoolRepository {

    override val converter: SchoolDBConverterImpl = SchoolDBConverterImpl()

    override val dao: SchoolDao = DatabaseCreator.database.schoolDao()

    override fun saveSchool(school: School): Flowable<School> {
        return Flowable.just(school)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { school }
    }

    override fun getById(id: Long): Flowable<School> {
        // toFlowable adapts the DAO's result so the converter's transformer can be composed onto
        // it.
        return dao.getById(id).toFlowable()
                .compose(converter.singleINtoOUT())
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable.just(Unit).map { dao.deleteAll() }
    }

    override fun updateSchool(school: School): Flowable<School> {
        // Whatever the update returns is dropped, and subscribers get back the same school object.
        return Flowable.just(school)
                .map { dao.update(converter.convertInToOut(it)) }
                .map { school }
    }

    override fun getSchools(): Flowable<List<School>> {
        return dao.getSchools().toFlowable()
                .compose(converter.listINtoOUT())
    }

}
