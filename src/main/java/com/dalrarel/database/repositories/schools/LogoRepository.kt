/*
 * Declares the Flowable-based operations for saving a logo and for bulk deletion.
 */
package com.dalrarel.database.repositories.schools

import com.dalrarel.models.schools.Logo
import io.reactivex.Flowable

interface LogoRepository {
    fun saveLogo(logo: Logo): Flowable<Logo>
    fun deleteAll(): Flowable<Unit>

}
