/*
 * Fetches school data from the schools network module and passes failures through rxParseError.
 * The singleton object gives BaseProvider its repository, network module and blank model through
 * the init overrides. Only the single school info is written to the local repository before it
 * reaches the caller.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.schools.SchoolRepositoryImpl
import com.dalrarel.models.schools.School
import com.dalrarel.models.schools.SchoolsModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.SchoolsModule
import com.dalrarel.network.modules.SchoolsModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object SchoolsProviderImpl : BaseProvider<School, Long, SchoolsModule, SchoolRepositoryImpl>(), SchoolsProvider {

    override fun initRepository(): SchoolRepositoryImpl = DatabaseModuleImpl.schoolRepository

    override fun initNetworkModule(): SchoolsModuleImpl = SNetworkModule.schoolsModule

    override fun initNewModel(): School = SchoolsModel()

    override fun getSchoolInfo(): Flowable<School> {
        return networkModule.getSchoolInfo()
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.saveSchool(it) }
    }

    /**
     * Search results are returned as received and are not written to the repository.
     */
    override fun getSchools(limit: Int, offset: Int, query: String?): Flowable<List<School>> {
        return networkModule.getSchools(limit, offset, query)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
    }
}
