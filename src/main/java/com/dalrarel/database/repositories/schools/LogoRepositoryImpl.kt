/*
 * Implements the logo repository as a singleton that converts each logo to its table row and hands
 * it to the DAO inside Flowable chains.
 */
package com.dalrarel.database.repositories.schools

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.schools.LogoDBConverterImpl
import com.dalrarel.database.dao.schools.LogoDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.schools.LogoDb
import com.dalrarel.models.schools.Logo
import io.reactivex.Flowable

object LogoRepositoryImpl : BaseRepository<Logo, LogoDb, Long>(), LogoRepository {

    override val converter: LogoDBConverterImpl by lazy { LogoDBConverterImpl()  }

    /**
     * Evaluated once, when the object is first initialised.
     */
    override val dao: LogoDao = DatabaseCreator.database.logoDao()

    override fun saveLogo(logo: Logo): Flowable<Logo> {
        // The insert runs only on subscription; its result is discarded and the caller's logo is
        // emitted instead.
        return Flowable.just(logo)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { logo }
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable.just(Unit).map { dao.deleteAll() }
    }
}
