/*
 * Copies users between the domain model and the database row. Both directions map the same eight
 * fields one to one without changing any value. The class fills in the two conversion hooks of
 * BaseConverter and is also typed as UserDBConverter.
 */
package com.dalrarel.database.converters.user

import com.dalrarel.database.tables.user.UserDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.user.User
import com.dalrarel.models.user.UserModel

class UserDBConverterImpl : BaseConverter<User, UserDb>(),
    UserDBConverter {
    /**
     * A field added to User or UserDb must also be copied here and in processConvertOutToIn, or
     * the copy can lose it.
     */
    override fun processConvertInToOut(inObject: User): UserDb {
        return UserDb(
            id = inObject.id,
            firstName = inObject.firstName,
            lastName = inObject.lastName,
            role = inObject.role,
            email = inObject.email,
            createdAt = inObject.createdAt,
            updatedAt = inObject.updatedAt,
            firstLoginAt = inObject.firstLoginAt
        )
    }

    /**
     * The override returns UserModel, which must be a subtype of User, so rows read back come out
     * as the concrete model.
     */
    override fun processConvertOutToIn(outObject: UserDb): UserModel {
        return UserModel(
            id = outObject.id,
            firstName = outObject.firstName,
            lastName = outObject.lastName,
            role = outObject.role,
            email = outObject.email,
            createdAt = outObject.createdAt,
            updatedAt = outObject.updatedAt,
            firstLoginAt = outObject.firstLoginAt
        )
    }
}
