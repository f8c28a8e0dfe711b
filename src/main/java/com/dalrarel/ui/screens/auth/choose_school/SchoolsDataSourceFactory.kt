/*
 * Builds a SchoolsDataSource for the current search query and publishes each new source through
 * dataSource.
 */
package com.dalrarel.ui.screens.auth.choose_school

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource

import com.dalrarel.models.schools.School
import com.dalrarel.ui.base.adapter.RequestLoadListener

class SchoolsDataSourceFactory(
    private val requestLoadListener: RequestLoadListener
    ) : DataSource.Factory<Int, School> {

    private var query: String? = null

    val dataSource: MutableLiveData<SchoolsDataSource> = MutableLiveData()

    /**
     * Invalidating the current source makes paging call create() again, and that call picks up the
     * new query. Before any search, the query is null.
     */
    fun newSearchRequest(query: String) { this.query = query; dataSource.value?.invalidate() }

    override fun create(): SchoolsDataSource {
        val source = SchoolsDataSource(query, requestLoadListener)
        // postValue is used rather than setValue, so the value can be set from a background
        // thread.
        dataSource.postValue(source)
        return source
    }
}
