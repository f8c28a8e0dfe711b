// Stand-in for saschpe's WebView fallback (saschpe.android.customtabs, not served).
package saschpe.android.customtabs

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the link in the app's own [WebViewActivity].
 */
class WebViewFallback : CustomTabsHelper.CustomTabFallback {

    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra(WebViewActivity.EXTRA_URL, uri.toString()))
    }
}
