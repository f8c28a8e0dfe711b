/*
 * Holds one newsletter, including its ids, title, text, attachment, timestamps and its link and
 * photo lists, and carries it across an Android Parcel. writeToParcel passes all ten values to the
 * write extension in one fixed order, and CREATOR rebuilds a model by reading them back in that
 * same order. Only id is a var. Every field defaults to null or an empty list, so
 * NewsletterModel() with no arguments is a valid value.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.newsletter

import android.os.Parcel
import android.os.Parcelable
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField
import org.joda.time.DateTime

data class NewsletterModel(
    override var id: Long? = null,
    override val adminId: Int? = null,
    override val schoolId: Int? = null,
    override val title: String? = null,
    override val text: String? = null,
    override val attachment: String? = null,
    override val createdAt: DateTime? = null,
    override val updatedAt: DateTime? = null,
    override val links: List<NewslettersLink> = emptyList(),
    override val photos: List<NewslettersPhoto> = emptyList()
) : Newsletter {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The argument order here is the parcel layout. CREATOR reads values by position, so any
        // added, removed or reordered field must change in both places together.
        dest.write(id, adminId, schoolId, title, text, attachment, createdAt, updatedAt, links, photos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsletterModel> = BaseParcelable.generateCreator {
            // Each readValue result is cast to its field's type in write order.
            NewsletterModel(
                id = it.readValue(Long::class.javaClass.classLoader) as Long?,
                adminId = it.readValue(Int::class.javaClass.classLoader) as Int?,
                schoolId = it.readValue(Int::class.javaClass.classLoader) as Int?,
                title = it.readValue(String::class.javaClass.classLoader) as String?,
                text = it.readValue(String::class.javaClass.classLoader) as String?,
                attachment = it.readValue(String::class.javaClass.classLoader) as String?,
                createdAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                updatedAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                links = it.readValue(List::class.javaClass.classLoader) as List<NewslettersLink>,
                photos = it.readValue(List::class.javaClass.classLoader) as List<NewslettersPhoto>
            )
        }
    }
}
