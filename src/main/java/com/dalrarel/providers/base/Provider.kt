/*
 * Marker interface binding a provider to model type M and its parameter T.
 */
package com.dalrarel.providers.base

import com.dalrarel.models.base.Model

interface Provider<M : Model<T>, T>
