// Stand-in for Cleveroad's kotlin_permissionrequest PermissionRequest (the library is not served).
package com.cleveroad.bootstrap.kotlin_permissionrequest

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Asks the system for runtime permissions and calls back once all of them are granted. The
 * activity must pass its onRequestPermissionsResult on to [onRequestPermissionsResult].
 */
class PermissionRequest {

    private val pendingResults = HashMap<Int, PermissionResult>()

    /**
     * Calls back at once when everything is already granted; otherwise shows the system dialog.
     */
    fun request(activity: Activity, requestCode: Int, permissions: Array<String>, permissionResult: PermissionResult) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            permissionResult.onPermissionGranted()
        } else {
            pendingResults[requestCode] = permissionResult
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    /**
     * A denial, or a request code this object did not send, calls nothing.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val permissionResult = pendingResults.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            permissionResult.onPermissionGranted()
        }
    }
}
