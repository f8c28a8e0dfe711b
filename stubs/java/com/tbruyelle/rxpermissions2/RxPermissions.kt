// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served).
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

/**
 * Asks the system for runtime permissions and emits once whether all of them are granted. The
 * answer comes back through a headless fragment, so the activity must call super in
 * onRequestPermissionsResult.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Asks on subscription; emits true at once when everything is already granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            Observable.just(true)
        } else {
            val result = SingleSubject.create<Boolean>()
            requestFragment().request(missing.toTypedArray(), result)
            result.toObservable()
        }
    }

    private fun requestFragment(): RxPermissionsFragment {
        val fragmentManager = activity.supportFragmentManager
        (fragmentManager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
