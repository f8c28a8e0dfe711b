/*
 * Declares school lookups as Flowable streams: a single school's info, and a paged search with an
 * optional query.
 */
package com.dalrarel.providers

import com.dalrarel.models.schools.School
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface SchoolsProvider : Provider<School, Long> {
    fun getSchoolInfo(): Flowable<School>
    fun getSchools(limit: Int, offset: Int, query: String?): Flowable<List<School>>
}
