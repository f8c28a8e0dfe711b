// Stand-in for Cleveroad's kotlin_permissionrequest PermissionResult (the library is not served).
package com.cleveroad.bootstrap.kotlin_permissionrequest

/**
 * Told when every permission of a request is granted.
 */
interface PermissionResult {
    fun onPermissionGranted()
}
