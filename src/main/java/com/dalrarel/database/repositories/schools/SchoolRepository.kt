/*
 * Declares the Flowable-based operations for reading schools as a list or by id, saving, updating
 * and bulk deletion.
 */
package com.dalrarel.database.repositories.schools

import com.dalrarel.models.schools.School
import io.reactivex.Flowable

interface SchoolRepository {
    fun getSchools(): Flowable<List<School>>
    fun getById(id: Long): Flowable<School>
    fun saveSchool(school: School): Flowable<School>
    fun updateSchool(school: School): Flowable<School>
    fun deleteAll(): Flowable<Unit>
}
