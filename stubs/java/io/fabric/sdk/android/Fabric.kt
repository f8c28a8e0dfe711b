// Stand-in for Fabric (io.fabric.sdk.android, not rebuilt): takes the app's kits and reports
// nothing.
package io.fabric.sdk.android

import android.content.Context

/**
 * A Fabric add-on such as Crashlytics.
 */
abstract class Kit

object Fabric {

    fun with(context: Context, vararg kits: Kit): Fabric = this
}
