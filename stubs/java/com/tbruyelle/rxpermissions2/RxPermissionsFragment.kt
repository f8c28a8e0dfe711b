// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2, not served): the headless
// fragment that receives the system's answer.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import io.reactivex.subjects.SingleSubject

class RxPermissionsFragment : Fragment() {

    private val pendingResults = HashMap<Int, SingleSubject<Boolean>>()
    private var lastRequestCode = 0

    init {
        retainInstance = true
    }

    internal fun request(permissions: Array<String>, result: SingleSubject<Boolean>) {
        // Fragment request codes must fit in 8 bits.
        lastRequestCode = lastRequestCode % 255 + 1
        pendingResults[lastRequestCode] = result
        requestPermissions(permissions, lastRequestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val result = pendingResults.remove(requestCode) ?: return
        result.onSuccess(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
