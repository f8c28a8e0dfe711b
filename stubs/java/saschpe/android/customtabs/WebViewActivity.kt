// Stand-in for saschpe's WebView screen (saschpe.android.customtabs, not served); needs an
// <activity> entry in the manifest.
package saschpe.android.customtabs

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page of [EXTRA_URL]; links open in the same view and Back walks its history.
 */
class WebViewActivity : Activity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL)
        title = url
        if (savedInstanceState == null) url?.let { webView.loadUrl(it) } else webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "saschpe.android.customtabs.extra.URL"
    }
}
