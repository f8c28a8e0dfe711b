/*
 * Declares an empty interface that the user database converter implements.
 */
package com.dalrarel.database.converters.user

interface UserDBConverter
