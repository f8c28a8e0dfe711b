/*
 * Declares the school lookups: the current school's info and a paged, optionally filtered school
 * list.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.schools.School
import io.reactivex.Flowable

interface SchoolsModule {

    fun getSchoolInfo(): Flowable<School>

    fun getSchools(limit: Int, offset: Int, query: String?): Flowable<List<School>>
}
