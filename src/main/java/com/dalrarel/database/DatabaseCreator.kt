/*
 * Builds the Room database once on the computation scheduler and sets a completion flag on the
 * main thread. Call createDb on the main thread, since the flag is first written there, and read
 * database only after the build has finished.
 */
package com.dalrarel.database

import android.arch.lifecycle.MutableLiveData
import android.arch.persistence.room.Room
import android.content.Context
import com.dalrarel.util.LOG
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

object DatabaseCreator {

    lateinit var database: SDatabase

    private val isDatabaseCreated = MutableLiveData<Boolean>()
    private val mInitializing = AtomicBoolean(true)

    fun createDb(context: Context) {
        // Only the first call gets past this check. The guard is never reset, so a build that
        // fails is not tried again.
        if (!mInitializing.compareAndSet(true, false)) {
            return
        }

        isDatabaseCreated.value = false

        Completable.fromAction {
            database = Room.databaseBuilder(context, SDatabase::class.java, "s-db").fallbackToDestructiveMigration().build()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isDatabaseCreated.value = true }, { LOG.e(message = it.message) })
    }
}
