/*
 * Maps a network UserBean to a UserModel, and any User back to a UserBean, copying the same eight
 * fields one for one in each direction with no checks, defaults or conversion.
 */
package com.dalrarel.network.converters.user

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.user.User
import com.dalrarel.models.user.UserModel
import com.dalrarel.network.bean.user.UserBean

class UserBeanConverterImpl : BaseConverter<UserBean, User>(), UserBeanConverter {

    /**
     * Returns UserModel where the base hook's out type is User, so UserModel must be a subtype of
     * User.
     */
    override fun processConvertInToOut(inObject: UserBean): UserModel {
        return UserModel(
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
     * Reads through the User type, so any User implementation can become a bean, not only
     * UserModel.
     */
    override fun processConvertOutToIn(outObject: User): UserBean {
        return UserBean(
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
