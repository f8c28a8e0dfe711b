/*
 * Repository base that makes each subclass supply a DAO over DBModel rows and a converter between
 * M and DBModel.
 */
package com.dalrarel.database.repositories.base

import com.dalrarel.database.dao.base.BaseDao
import com.dalrarel.models.base.Converter
import com.dalrarel.models.base.Model

abstract class BaseRepository<M : Model<T>, DBModel, T : Any> : Repository<M, T> {

    protected abstract val dao: BaseDao<DBModel>
    protected abstract val converter: Converter<M, DBModel>
}
