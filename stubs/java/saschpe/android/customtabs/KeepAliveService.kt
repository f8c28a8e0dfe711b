// Stand-in for saschpe's keep-alive service (saschpe.android.customtabs, not served); needs an
// exported <service> entry in the manifest for the browser to bind it.
package saschpe.android.customtabs

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Does nothing; a browser bound to it keeps the app's process alive while a tab is open.
 */
class KeepAliveService : Service() {

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder
}
