/*
 * Adds a local repository to a network provider; construction calls initNetworkModule first, then
 * initRepository, both before subclass fields exist.
 */
package com.dalrarel.providers.base

import com.dalrarel.database.repositories.base.Repository
import com.dalrarel.models.base.Model

abstract class BaseProvider<M : Model<T>, T : Any, NetworkModule, Repo : Repository<M, T>> :
        BaseOnlineProvider<M, T, NetworkModule>() {
    val repository: Repo

    init {
        repository = initRepository()
    }

    protected abstract fun initRepository(): Repo
}
