/*
 * Declares an empty marker interface implemented by the user bean converter.
 */
package com.dalrarel.network.converters.user

interface UserBeanConverter {

}
