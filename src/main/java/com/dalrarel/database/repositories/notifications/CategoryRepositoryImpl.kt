/*
 * Stores notification categories through a database DAO, converting each Category into its table
 * row before writing. Every method returns a Flowable whose database work runs only once it is
 * subscribed. Saves emit the caller's own objects rather than anything from the DAO. The singleton
 * takes its DAO from DatabaseCreator when it is first accessed, so the database must be ready by
 * then.
 */
package com.dalrarel.database.repositories.notifications

import com.dalrarel.database.DatabaseCreator
import com.dalrarel.database.converters.notifications.CategoryDBConverterImpl
import com.dalrarel.database.dao.notifications.CategoryDao
import com.dalrarel.database.repositories.base.BaseRepository
import com.dalrarel.database.tables.notifications.CategoryDb
import com.dalrarel.models.notifications.Category
import io.reactivex.Flowable

object CategoryRepositoryImpl : BaseRepository<Category, CategoryDb, Long>(),
        CategoryRepository {


    override val dao: CategoryDao = DatabaseCreator.database.categoryDao()


    override val converter: CategoryDBConverterImpl
            by lazy { CategoryDBConverterImpl() }


    override fun saveCategory(category: Category): Flowable<Category> {

        return Flowable.just(category)
                .map {
                    // The insert result is dropped, and the next map emits the category that was
                    // passed in.
                    dao.insert(converter.convertInToOut(it))
                }
                .map { category }
    }

    override fun saveCategoriesList(categoriesList: List<Category>): Flowable<List<Category>> {


        // An empty list skips the database and is emitted as is, because takeLast would emit
        // nothing when there are no rows.
        return if (categoriesList.isNotEmpty()) {

            // Rows are inserted one at a time, and a failure leaves earlier rows saved. The whole
            // list is emitted once, after the last row.
            Flowable.fromIterable(categoriesList)
                    .map {

                        dao.insert(converter.convertInToOut(it))

                        return@map it

                    }
                    .takeLast(1)
                    .map { categoriesList }
        } else Flowable.just(categoriesList)

    }

    override fun deleteAll(): Flowable<Unit> {

       return Flowable.just(Unit)
               .map {
                   dao.deleteAll()
               }

    }


}
