/*
 * Gates location-dependent work on runtime permission: the inline wrapper runs its action only
 * when either fine or coarse location access is granted.
 */
package com.cleveroad.bootstrap.kotlin_core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat

fun Context.isGpsPermissionGranted(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

inline fun Context.invokeIfHasGpsPermission(action: () -> Unit) {
    // Before Android M, permissions are granted at install time, so the action runs without
    // checking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (isGpsPermissionGranted()) {
            action()
        }
    } else {
        action()
    }
}
