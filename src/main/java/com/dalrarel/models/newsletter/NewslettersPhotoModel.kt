/*
 * Carries one newsletter photo record through an Android Parcel. writeToParcel passes its five
 * fields to dest.write in a fixed order, and CREATOR rebuilds the instance by reading them back in
 * that same order.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.newsletter

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

data class NewslettersPhotoModel(
    override var id: Long? = null,
    override val newsletterId: Long? = null,
    override val photo: String? = null,
    override val createdAt: DateTime? = null,
    override val updatedAt: DateTime? = null
):  NewslettersPhoto{
    override fun writeToParcel(dest: Parcel, flags: Int) =  dest.write(id, newsletterId, photo, createdAt, updatedAt)
    companion object {
        // Exposed as a plain static field so Android can find CREATOR by name.
        @JvmField
        val CREATOR = BaseParcelable.generateCreator { NewslettersPhotoModel(it.readValue(Long::class.javaClass.classLoader) as Long?,it.readValue(Long::class.javaClass.classLoader) as Long?, it.readValue(String::class.javaClass.classLoader) as String?, it.readValue(DateTime::class.javaClass.classLoader) as DateTime?, it.readValue(DateTime::class.javaClass.classLoader) as DateTime?) }
    }
}
