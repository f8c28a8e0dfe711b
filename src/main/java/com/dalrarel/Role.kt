package com.dalrarel

/**
 * Numeric role ids for staff (2), parent (3) and student (4) users.
 */
object Role {
    const val STAFF = 2
    const val PARENT = 3
    const val STUDENT = 4
}
