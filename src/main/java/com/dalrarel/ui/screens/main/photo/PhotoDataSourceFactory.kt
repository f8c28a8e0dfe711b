/*
 * Creates a fresh PhotoDataSource with the shared listener each time paging asks for one, and
 * publishes that instance through dataSource.
 */
package com.dalrarel.ui.screens.main.photo

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.base.adapter.RequestLoadListener

class PhotoDataSourceFactory(private val requestLoadListener: RequestLoadListener) :
    DataSource.Factory<Int, Photo> {

    val dataSource: MutableLiveData<PhotoDataSource> =
        MutableLiveData()

    override fun create(): PhotoDataSource {
        return PhotoDataSource(requestLoadListener).also {
            // postValue may be called from a background thread, where the paging library can call
            // create.
            dataSource.postValue(it)
        }
    }
}
