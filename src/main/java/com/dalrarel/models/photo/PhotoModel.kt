/*
 * Implements the photo record as a mutable data class that can be written to and rebuilt from an
 * Android Parcel. writeToParcel passes the twelve fields to the shared write helper, and CREATOR
 * reads them back into a new instance in that same order. fetchData overwrites one instance with
 * another's values. All fields default to null, so a PhotoModel() is empty until filled.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.photo

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

data class PhotoModel(
    override var id: Long? = null,
    override var userId: Long? = null,
    override var schoolId: Long? = null,
    override var title: String? = null,
    override var description: String? = null,
    override var photo: String? = null,
    override var status: Int? = null,
    override var createdAt: DateTime? = null,
    override var updatedAt: DateTime? = null,
    override var countViews: Long? = null,
    override var countLikes: Long? = null,
    override var like: Boolean? = null
    ): Photo
{
    // CREATOR reads the values back in the order they are passed here, so adding, removing or
    // reordering a field means changing both lists in step, or values land in the wrong
    // properties.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.write(
            id,
            userId,
            schoolId,
            title,
            description,
            photo,
            status,
            createdAt,
            updatedAt,
            countViews,
            countLikes,
            like
        )
    }

    // Copies every field, id included, even when the source value is null, so a partially filled
    // newData clears fields here rather than merging. The DateTime references are shared, which is
    // harmless because Joda DateTime is immutable.
    override fun fetchData(newData: Photo) {
        this.id = newData.id
        this.userId = newData.userId
        this.schoolId = newData.schoolId
        this.title = newData.title
        this.description = newData.description
        this.photo = newData.photo
        this.status = newData.status
        this.createdAt = newData.createdAt
        this.updatedAt = newData.updatedAt
        this.countViews = newData.countViews
        this.countLikes = newData.countLikes
        this.like = newData.like
    }

    companion object {
        /**
         * Exposes the creator as a static field, which Android looks up by the name CREATOR when
         * unparcelling.
         */
        @JvmField
        val CREATOR = BaseParcelable.generateCreator {
            // Each readValue result is cast to the nullable type, so a null written by
            // writeToParcel comes back as null.
            PhotoModel(
                id = it.readValue(Long::class.javaClass.classLoader) as Long?,
                userId = it.readValue(Long::class.javaClass.classLoader) as Long?,
                schoolId = it.readValue(Long::class.javaClass.classLoader) as Long?,
                title = it.readValue(String::class.javaClass.classLoader) as String?,
                description = it.readValue(String::class.javaClass.classLoader) as String?,
                photo = it.readValue(String::class.javaClass.classLoader) as String?,
                status = it.readValue(Int::class.javaClass.classLoader) as Int?,
                createdAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                updatedAt = it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                countViews = it.readValue(Long::class.javaClass.classLoader) as Long?,
                countLikes = it.readValue(Long::class.javaClass.classLoader) as Long?,
                like = it.readValue(Boolean::class.javaClass.classLoader) as Boolean?
            )
        }
    }
}
