/*
 * Converts between UserSessionBean and the User model in both directions, copying the same eight
 * user fields that the plain user bean converter copies, each value as is.
 */
package com.dalrarel.network.converters.user

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.user.User
import com.dalrarel.models.user.UserModel
import com.dalrarel.network.bean.user.UserSessionBean

class UserSessionBeanConverterImpl : BaseConverter<UserSessionBean, User>(), UserSessionBeanConverter {

    /**
     * Only these eight fields reach the model, so any other bean fields are not carried over.
     */
    override fun processConvertInToOut(inObject: UserSessionBean): UserModel {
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
     * Reads through the User type, so any User implementation can be turned into a session bean,
     * with no validation of the copied values.
     */
    override fun processConvertOutToIn(outObject: User): UserSessionBean {
        return UserSessionBean(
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
