/*
 * Base for network-backed providers; initNetworkModule runs in this constructor, before any
 * subclass fields are initialised.
 */
package com.dalrarel.providers.base

import com.dalrarel.models.base.Model

abstract class BaseOnlineProvider<M : Model<T>, T, NetworkModule> : Provider<M, T> {

    val networkModule: NetworkModule

    init {
        networkModule = initNetworkModule()
    }

    protected abstract fun initNetworkModule(): NetworkModule

    abstract fun initNewModel(): M
}
