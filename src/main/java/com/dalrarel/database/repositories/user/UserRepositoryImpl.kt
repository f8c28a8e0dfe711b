/*
 * Singleton UserRepository that converts each User to a UserDb row for the DAO and converts rows
 * back on reads. DAO calls run only when the returned Flowable is subscribed, on the subscribing
 * thread.
 */
package com.dalrarel.database.repositories.user

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.user.UserDBConverterImpl
import com.dalrarel.database.dao.user.UserDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.user.UserDb
import com.dalrarel.models.user.User

import io.reactivex.Flowable

object UserRepositoryImpl : BaseRepository<User, UserDb, Long>(), UserRepository{
    /**
     * Resolved once, on first access to this object, so the database must already be created by
     * then.
     */
    override val dao: UserDao = DatabaseCreator.database.userDao()
    override val converter = UserDBConverterImpl()

    override fun saveUser(user: User): Flowable<User> =
            Flowable.just(user)
                    .map {
                        // The DAO result is dropped by the next map, so subscribers receive the
                        // same User that was passed in.
                        dao.insert(converter.convertInToOut(it))
                    }
                    .map { user }

    override fun getById(id: Long): Flowable<User> =
            dao.getById(id).toFlowable().compose(converter.singleINtoOUT())

    override fun deleteAll(): Flowable<Unit> =
            Flowable.just(Unit)
                    .map { dao.deleteAll() }

    override fun updateUser(user: User): Flowable<User> =
            Flowable.just(user)
                    .map {
                        dao.update(converter.convertInToOut(it))
                    }
                    .map { user }


}
