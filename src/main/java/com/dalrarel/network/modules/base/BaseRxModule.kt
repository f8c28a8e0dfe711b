/*
 * Base for modules that pair an API with a network-to-model converter.
 */
package com.dalrarel.network.modules.base

import com.dalrarel.models.base.Converter

abstract class BaseRxModule<T, NetworkModel, M> {

    protected abstract fun getApi(): T

    protected abstract fun getConverter(): Converter<NetworkModel, M>
}
