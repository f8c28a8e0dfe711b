/*
 * Holds one newsletter link, with its id, owning newsletter id, URL text and timestamps, and
 * carries it across an Android Parcel. writeToParcel and CREATOR must walk the five fields in the
 * same order.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.newsletter

import android.os.Parcel
import android.os.Parcelable
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

data class NewslettersLinkModel(
    override var id: Long? = null,
    override val newsletterId: Long? = null,
    override val link: String? = null,
    override val createdAt: DateTime? = null,
    override val updatedAt: DateTime? = null
) : NewslettersLink {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // CREATOR reads these five values back by position, so this order and the constructor
        // arguments there must stay aligned.
        dest.write(id, newsletterId, link, createdAt, updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewslettersLinkModel> = BaseParcelable.generateCreator {
            NewslettersLinkModel(
                id = it.readValue(Long::class.javaClass.classLoader) as Long?,
                newsletterId = it.readValue(Long::class.javaClass.classLoader) as Long?,
                link = it.readValue(String::class.javaClass.classLoader) as String?,
                createdAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                updatedAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?
            )
        }
    }
}
