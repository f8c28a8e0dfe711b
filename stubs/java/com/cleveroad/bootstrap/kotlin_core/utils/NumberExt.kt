// Stand-in for Cleveroad's kotlin_core number helpers (not among this project's kotlin_core files).
package com.cleveroad.bootstrap.kotlin_core.utils

/**
 * True for zero and above. Both callers test an indexOf result, and the list they index is sorted,
 * so a match at 0 (the first letter present) must pass while -1 (no match) fails.
 */
fun Int.isPositive(): Boolean = this >= 0

// Named apart on the JVM: both forms compile to isPositive(int).
@JvmName("isPositiveNumber")
fun isPositive(number: Int): Boolean = number.isPositive()
