// Stand-in for Cleveroad's kotlin_core MiscellaneousUtils (not among this project's kotlin_core files).
package com.cleveroad.bootstrap.kotlin_core.utils.misc

object MiscellaneousUtils {

    /**
     * A bundle or intent key made unique by the owning class, e.g. "com.example.MyFragment.EXTRA_ID".
     */
    fun getExtra(extraName: String, clazz: Class<*>): String = "${clazz.name}.$extraName"
}
