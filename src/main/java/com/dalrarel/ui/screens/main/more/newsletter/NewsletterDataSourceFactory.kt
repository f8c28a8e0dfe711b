/*
 * Builds a new NewsletterDataSource each time the paging library asks for one and publishes it
 * through LiveData, so observers can reach the current source.
 */
package com.dalrarel.ui.screens.main.more.newsletter

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.ui.base.adapter.RequestLoadListener

class NewsletterDataSourceFactory(private val requestLoadListener: RequestLoadListener)
    : DataSource.Factory<Int, Newsletter> {

    val dataSource: MutableLiveData<NewsletterDataSource> = MutableLiveData()

    override fun create(): NewsletterDataSource {
        val dataSource = NewsletterDataSource(requestLoadListener)
        // postValue, not setValue, because create may run off the main thread; observers receive
        // the value later on the main thread.
        this.dataSource.postValue(dataSource)
        return dataSource
    }

}
