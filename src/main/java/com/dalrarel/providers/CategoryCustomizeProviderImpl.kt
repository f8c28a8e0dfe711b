/*
 * Singleton that gives BaseProvider the customize-category repository, the category customize
 * network module and a new CategoryCustomizeModel. The list is fetched over the network, and
 * errors pass through NetworkErrorUtils.rxParseError(). Each emitted list is then stored by the
 * repository, and the repository's result is what reaches the caller.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.category_customize.CategoryCustomizeRepositoryImpl
import com.dalrarel.models.category_customize.CategoryCustomize
import com.dalrarel.models.category_customize.CategoryCustomizeModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.CategoryCustomizeModule
import com.dalrarel.network.modules.CategoryCustomizeModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object CategoryCustomizeProviderImpl : BaseProvider<CategoryCustomize, Long, CategoryCustomizeModule, CategoryCustomizeRepositoryImpl>(), CategoryCustomizeProvider {
    /**
     * Supplies the repository that DatabaseModuleImpl holds as customizeCategoryRepository.
     */
    override fun initRepository(): CategoryCustomizeRepositoryImpl {
        return DatabaseModuleImpl.customizeCategoryRepository
    }

    override fun initNetworkModule(): CategoryCustomizeModuleImpl {
        return SNetworkModule.getCategoryCustomizeModule()
    }

    override fun initNewModel(): CategoryCustomize {
        return CategoryCustomizeModel()
    }

    override fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>> {
        return networkModule.getCategoryCustomizeList()
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { list -> repository.saveCategoryCustomizeList(list) }
    }

    override fun postCategoryCustomizeListSubscribe(id: Long?, subscribe: Boolean?): Flowable<Unit> {
        // Both arguments are nullable and are passed unchanged to postCategorySubscribe; nothing
        // is checked or written to the local repository here.
        return networkModule.postCategorySubscribe(id, subscribe)
    }
}
