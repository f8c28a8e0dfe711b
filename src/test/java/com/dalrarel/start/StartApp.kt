package com.dalrarel.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as a user would, with Robolectric as the host (not a test; see README "Start"):
 * the stand-in server on 127.0.0.1, the launcher intent to the activity the manifest names, the
 * splash's course, then each activity the app starts next until one stays, once its first screen
 * has loaded. Each screen reached is written to target/screens and its shown texts printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val server = StubServer().start()
        System.setProperty("app.endpoint", server.baseUrl)
        println("Stand-in server: ${server.baseUrl}")

        // The host resolves the launcher activity from the manifest, as a device's launcher does.
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var step = 1
        while (true) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // The splash holds its decision back 2 s: advance the looper clock, then let Rx finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            waitUntil(15_000) { shadowOf(activity).peekNextStartedActivity() != null || firstScreenLoaded(activity) }
            shoot(step++, activity)
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        server.stop()
    }

    /** A list on screen holds items and nothing is loading any more. */
    private fun firstScreenLoaded(activity: Activity): Boolean {
        val views = views(activity.window.decorView.apply { layOut(this) })
        return views.any { it is RecyclerView && it.isShown && (it.adapter?.itemCount ?: 0) > 0 } &&
                views.none { it is SwipeRefreshLayout && it.isRefreshing }
    }

    private fun shoot(step: Int, activity: Activity) {
        // Images come from the server on other threads: give them a moment.
        waitUntil(1_000) { false }
        val root = activity.window.decorView
        layOut(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "$step-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $step: ${activity.javaClass.simpleName} -> $file")
        views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }
                .forEach { println("    " + (it as TextView).text) }
    }

    private fun layOut(root: View) {
        val metrics = root.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Runs the main looper until [done] holds or [timeoutMs] has passed, while other threads work. */
    private fun waitUntil(timeoutMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
