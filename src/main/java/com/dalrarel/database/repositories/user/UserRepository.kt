/*
 * Declares user storage operations, each returning a Flowable that emits the affected User, or
 * Unit after deletion.
 */
package com.dalrarel.database.repositories.user

import com.dalrarel.models.user.User

import io.reactivex.Flowable

interface UserRepository {

    fun saveUser(user: User): Flowable<User>
    fun getById(id: Long): Flowable<User>
    fun deleteAll(): Flowable<Unit>
    fun updateUser(user: User): Flowable<User>
}
