package com.dalrarel.ui.screens.main.photo

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.models.photo.Photo
import com.dalrarel.ui.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/**
 * What the photo tests share: Ben's session, the drawer's Photos screen, and reading the cards,
 * screens and dialogs the user sees.
 */
object PhotoScreens {

    /** Logs Ben in through the app's provider and opens Photos from the drawer of MainActivity. */
    fun openPhotos(): MainActivity {
        TestApp.signInAsBen()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.itemPhotos, 0)
        // The drawer switches screens 300 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { activity.screen() is PhotoFragment && activity.feed().childCount > 0 }
        return activity
    }

    /** Runs the main looper (frames included) until [done] holds. */
    fun waitFor(done: () -> Boolean) = TestApp.waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.flContainer)

    fun MainActivity.feed(): RecyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!

    fun MainActivity.card(position: Int): View = feed().findViewHolderForAdapterPosition(position)!!.itemView

    fun MainActivity.photoAt(position: Int): Photo = (feed().adapter as PhotoAdapter).currentList!![position]

    fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    /** Taps an action of the current screen's own toolbar. */
    fun MainActivity.tapAction(id: Int) {
        val toolbar = screen()!!.view!!.findViewById<Toolbar>(R.id.toolbar)!!
        waitFor { toolbar.menu.findItem(id) != null }
        toolbar.menu.performIdentifierAction(id, 0)
        waitFor { true }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The dialog text of an empty required field, in the app's current language. */
    fun MainActivity.emptyFieldMessage(field: Int) = getString(field) + "\n" + getString(R.string.empty_field)

    fun Dialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The requests of [method] whose path ends with [pathEnd]. */
    fun StubServer.received(method: String, pathEnd: String): List<StubServer.Recorded> =
            requests.filter { it.method == method && it.path.endsWith(pathEnd) }

    /** What a camera or gallery app leaves behind: a [width] x [height] picture in [file]. */
    fun writeImage(file: File, width: Int, height: Int) {
        val format = if (file.extension == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, it) }
    }
}
