/*
 * Retrofit calls for staff contacts: fetch the list of title strings first, then pass one title to
 * get the matching contacts; opening a contact is posted by id with no data returned.
 */
package com.dalrarel.network.api

import com.dalrarel.network.bean.Response
import com.dalrarel.network.bean.contact.ContactBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ContactApi {

    @GET("v1/staff/admins/app")
    fun getContactByTitle(@Query("title") contactsTitle: String): Flowable<Response<List<ContactBean>>>

    @GET("v1/staff/admins/titles")
    fun getContactsTitles(): Flowable<Response<List<String>>>

    @POST("v1/contacts/{id}")
    fun openContact(@Path("id") contactId: Long): Flowable<Response<Unit?>>
}
