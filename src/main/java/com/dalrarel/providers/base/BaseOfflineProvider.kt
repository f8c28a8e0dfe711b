/*
 * Base for providers backed only by a local repository, which initRepository creates once during
 * construction.
 */
package com.dalrarel.providers.base

import com.dalrarel.database.repositories.base.Repository
import com.dalrarel.models.base.Model

abstract class BaseOfflineProvider<M : Model<T>,
        T : Any,
        Repo : Repository<M, T>> : Provider<M, T> {

    val repository: Repo

    init {
        repository = initRepository()
    }

    protected abstract fun initRepository(): Repo
}
