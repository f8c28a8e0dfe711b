package com.dalrarel.ui.screens.auth

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.auth.choose_school.ChooseSchoolFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Walks the auth screens as a user does: the activity the splash opens, its fragments and dialogs.
 */
object AuthScreens {

    /** Opens the auth screens; activities started before are forgotten (Robolectric keeps one list per app). */
    fun start(): AuthActivity {
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        return Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    }

    /** Waits, letting frames and the app's threads run, until [done] holds. */
    fun waitFor(done: () -> Boolean) = TestApp.waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    fun screen(auth: AuthActivity): Fragment? = auth.supportFragmentManager.findFragmentById(R.id.flContainer)

    inline fun <reified T : Fragment> waitForScreen(auth: AuthActivity): View {
        waitFor { screen(auth) is T && screen(auth)!!.view != null }
        return screen(auth)!!.view!!
    }

    /** The rows the school list shows. */
    fun schoolRows(list: View): List<View> {
        val recycler = list.requireViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun schoolNames(list: View) = schoolRows(list).map { it.requireViewById<TextView>(R.id.tvSchoolName).text.toString() }

    /** Opens the role screen of [school] from the school list. */
    fun openRole(school: String): AuthActivity {
        val auth = start()
        val list = waitForScreen<ChooseSchoolFragment>(auth)
        waitFor { school in schoolNames(list) }
        schoolRows(list).first { it.requireViewById<TextView>(R.id.tvSchoolName).text == school }.performClick()
        return auth
    }

    /** Chooses [roleButton] for [school] and taps Save. */
    fun saveRole(school: String, roleButton: Int): AuthActivity {
        val auth = openRole(school)
        val role = waitForScreen<com.dalrarel.ui.screens.auth.choose_role.ChooseRoleFragment>(auth)
        role.requireViewById<View>(roleButton).performClick()
        role.requireViewById<View>(R.id.btSave).performClick()
        return auth
    }

    fun started(auth: AuthActivity): Intent? = shadowOf(auth).peekNextStartedActivity()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Waits for a dialog other than [before] (and other than a progress dialog) and returns its message. */
    fun waitForDialog(before: Dialog? = latestDialog()): String {
        waitFor { latestDialog().let { it !== before && it !is ProgressDialog && it!!.isShowing } }
        return latestDialog()!!.requireViewById<TextView>(android.R.id.message).text.toString()
    }

    fun clickDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
        when (val dialog = latestDialog()) {
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.support.v7.app.AlertDialog -> dialog.getButton(which).performClick()
        }
    }
}
