package com.dalrarel.ui.screens.main.more

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.customtabs.CustomTabsService
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What the contacts and More tests share: Ben's session, the main screen, its drawer and the host
 * apps (mail, a browser with Custom Tabs) that a device would have.
 */
object MoreScreens {

    const val MAIL_APP = "org.example.mail"
    const val BROWSER = "org.example.browser"

    fun signInAndStartMain(): MainActivity {
        TestApp.signInAsBen()
        installHostApps()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** A mail app for mailto: links and a browser that offers Custom Tabs. */
    private fun installHostApps() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val mail = ComponentName(MAIL_APP, "$MAIL_APP.Compose")
        packageManager.addActivityIfNotPresent(mail)
        packageManager.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
        val browser = ComponentName(BROWSER, "$BROWSER.Browser")
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https")
        })
        val tabs = ComponentName(BROWSER, "$BROWSER.Tabs")
        packageManager.addServiceIfNotPresent(tabs)
        packageManager.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
    }

    fun openDrawerItem(activity: MainActivity, itemId: Int) {
        activity.find<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        // All drawer items but More switch 300 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    fun current(activity: MainActivity): Fragment? =
            activity.supportFragmentManager.findFragmentById(R.id.flContainer)

    /** Waits until [type] is the screen shown and returns its view. */
    fun <T : Fragment> await(activity: MainActivity, type: Class<T>): View {
        TestApp.waitUntil { type.isInstance(current(activity)) && current(activity)?.view != null }
        return current(activity)!!.view!!
    }

    fun click(root: View, id: Int) {
        root.find<View>(id).performClick()
        TestApp.waitUntil { true }
    }

    /** Lays the list out in a tall frame, so every row has a view holder. */
    fun rows(list: RecyclerView, height: Int = 2000): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun texts(list: RecyclerView, id: Int) = rows(list).map { it.find<TextView>(id).text.toString() }

    /** findViewById, whose result the SDK stubs mark nullable. */
    fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    fun <T : View> MainActivity.find(id: Int): T = findViewById<T>(id)!!

    fun requests(method: String, path: String) = TestApp.server.requests.filter { it.method == method && it.path == path }
}
