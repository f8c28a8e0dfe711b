// Stand-in for saschpe's Custom Tabs helper (saschpe.android.customtabs, not served); the tab
// itself is the support library's CustomTabsIntent.
package saschpe.android.customtabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.customtabs.CustomTabsService

object CustomTabsHelper {

    /**
     * Opens a link when no browser offers Custom Tabs.
     */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    private const val EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE"

    /**
     * Lets the browser bind [KeepAliveService], so the app is kept alive while the tab is open.
     */
    fun addKeepAliveExtra(context: Context, intent: Intent) {
        val keepAliveIntent = Intent().setClassName(context.packageName, KeepAliveService::class.java.name)
        intent.putExtra(EXTRA_KEEP_ALIVE, keepAliveIntent)
    }

    /**
     * Opens [uri] in a Custom Tab of a browser that offers them, the default browser first, or
     * hands it to [fallback] when there is none.
     */
    fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = getCustomTabsPackage(activity, uri)
        if (packageName == null) {
            fallback?.openUri(activity, uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }

    private fun getCustomTabsPackage(context: Context, uri: Uri): String? {
        val packageManager = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        val defaultBrowser = packageManager.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val browsers = packageManager.queryIntentActivities(viewIntent, 0).map { it.activityInfo.packageName }
        return (listOfNotNull(defaultBrowser) + browsers).firstOrNull {
            val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it)
            packageManager.resolveService(serviceIntent, 0) != null
        }
    }
}
