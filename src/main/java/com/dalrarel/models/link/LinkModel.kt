/*
 * LinkModel is the concrete data class behind Link, and it can be passed between Android
 * components through a Parcel. writeToParcel hands all nine properties to the shared write
 * extension in constructor order. CREATOR then rebuilds the object by reading the values back one
 * by one and casting each to its property type. Both lists must stay aligned.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.link

import android.os.Parcel
import android.os.Parcelable
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import org.joda.time.DateTime

data class LinkModel(override var id: Long? = null,
                     override val adminId: Int? = null,
                     override val schoolId: Int? = null,
                     override val title: String? = null,
                     override val link: String? = null,
                     override val numberVisitors: Long? = null,
                     override val createdAt: DateTime? = null,
                     override val updatedAt: DateTime? = null,
                     override var position: Int = -1): Link {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This argument order defines the parcel layout. Adding, removing or reordering a property
        // means making the same change to the readValue sequence in CREATOR.
        dest.write(id, adminId, schoolId, title, link, numberVisitors, createdAt, updatedAt, position)
    }

    companion object {
        // Values are read back in the same order writeToParcel writes them
        @JvmField
        val CREATOR: Parcelable.Creator<LinkModel> = BaseParcelable.generateCreator {
            // Each readValue result is cast to its nullable type, except the last one, which is
            // position and is cast to a non-null Int. If the layout ever drifts from
            // writeToParcel, these casts throw instead of producing a wrong object.
            LinkModel(it.readValue(Long::class.javaClass.classLoader) as Long?,
                    it.readValue(Int::class.javaClass.classLoader) as Int?,
                    it.readValue(Int::class.javaClass.classLoader) as Int?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(String::class.javaClass.classLoader) as String?,
                    it.readValue(Long::class.javaClass.classLoader) as Long?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(DateTime::class.javaClass.classLoader) as DateTime?,
                    it.readValue(Int::class.javaClass.classLoader) as Int)
        }
    }
}
