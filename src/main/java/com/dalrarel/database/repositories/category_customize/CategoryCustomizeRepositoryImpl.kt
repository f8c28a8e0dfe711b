/*
 * Saves, clears and reads CategoryCustomize records through the DAO, converting between models and
 * CategoryCustomizeDb rows with the converter. Writes are wrapped in Flowable.just, so each DAO
 * call runs only on subscription, on the thread it is subscribed on, and the caller's input is
 * re-emitted rather than anything read back.
 */
package com.dalrarel.database.repositories.category_customize

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.category_customize.CategoryCustomizeDBConverterImpl
import com.dalrarel.database.dao.category_customize.CategoryCustomizeDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.category_customize.CategoryCustomizeDb
import com.dalrarel.models.category_customize.CategoryCustomize

import io.reactivex.Flowable

object CategoryCustomizeRepositoryImpl: BaseRepository<CategoryCustomize, CategoryCustomizeDb, Long>(),
    CategoryCustomizeRepository {
    override val converter: CategoryCustomizeDBConverterImpl by lazy {
        CategoryCustomizeDBConverterImpl()
    }
    /**
     * Evaluated when the object is first accessed, so DatabaseCreator.database must be usable by
     * then.
     */
    override val dao: CategoryCustomizeDao = DatabaseCreator.database.customizeCategoryDao()

    override fun saveCategoryCustomize(categoryCustomize: CategoryCustomize): Flowable<CategoryCustomize> {
        return Flowable.just(categoryCustomize)
            .doOnNext {
                dao.insert(converter.convertInToOut(it))
            }
            .map {
                categoryCustomize
            }
    }

    override fun saveCategoryCustomizeList(categoriesList: List<CategoryCustomize>): Flowable<List<CategoryCustomize>> {
        return Flowable.just(categoriesList)
            .map {
                // The converted rows are spread as varargs into insertAll; the next map discards
                // its result.
                dao
                    .insertAll(*converter.convertListInToOut(it).toTypedArray())
            }
            .map {
                categoriesList
            }
    }

    override fun deleteAll(): Flowable<Unit> {
        return Flowable
            .just(Unit)
            .map {
                dao
                    .deleteAll()
            }
    }

    override fun getCategoryCustomizeList(): Flowable<List<CategoryCustomize>> {
        // Turns the DAO result into a Flowable and passes it through the converter's listINtoOUT
        // transformer.
        return dao.getCategoryCustomize()
            .toFlowable()
            .compose(converter.listINtoOUT())
    }
}
