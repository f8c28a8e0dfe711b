/*
 * Parcel-backed implementation of Logo whose properties are all mutable and default to null.
 * writeToParcel hands the id and the four strings to the shared write helper. The CREATOR built by
 * BaseParcelable.generateCreator reads them back one at a time with readValue and casts each to
 * its nullable type.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dalrarel.models.schools

import android.os.Parcel
import com.dalrarel.models.base.BaseParcelable
import com.dalrarel.models.base.write
import kotlin.jvm.JvmField

class LogoModel(override var id: Long? = null,
                override var original: String? = null,
                override var thumbnail: String? = null,
                override var small: String? = null,
                override var medium: String? = null): Logo {

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This argument order is the parcel layout. CREATOR must read id, original, thumbnail,
        // small and medium in exactly this sequence, or values land in the wrong properties.
        dest.write(id, original, thumbnail, small, medium)
    }

    companion object {
        @JvmField val CREATOR = BaseParcelable.generateCreator {
            // Reads are positional, so each one feeds the constructor parameter that matches the
            // write order.
            LogoModel(it.readValue(Long::class.javaClass.classLoader) as Long?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?,
                it.readValue(String::class.javaClass.classLoader) as String?)
        }
    }
}
