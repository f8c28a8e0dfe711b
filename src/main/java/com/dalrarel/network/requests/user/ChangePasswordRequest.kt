package com.dalrarel.network.requests.user

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Class [ChangePasswordRequest] represents change password request object.
 * @param[password]     current password of the user.
 * @param[newPassword]  new password after user tries to change it.
 */
data class ChangePasswordRequest(@JsonProperty("password") val password: String,
                                 @JsonProperty("newPassword") val newPassword: String)
