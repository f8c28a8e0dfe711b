package com.dalrarel.database.repositories.base

import com.dalrarel.models.base.Model

/**
 * Base data modifier and accessor.
 */
interface Repository<M : Model<T>, T : Any>
