/*
 * Tests the three report reasons offered in the report dialog of the first photo card. "Other"
 * opens a comment screen that refuses an empty comment and then sends reason 3 with the comment.
 * "Inappropriate" and "Spam" send reasons 1 and 2 at once and stay on the feed. report() clears
 * the server's requests before each tap, so each round expects exactly one report request.
 */
package com.dalrarel.ui.screens.main.photo

import android.view.View
import android.widget.EditText
import com.dalrarel.R
import com.dalrarel.TestApp.server
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.photo.PhotoScreens.card
import com.dalrarel.ui.screens.main.photo.PhotoScreens.emptyFieldMessage
import com.dalrarel.ui.screens.main.photo.PhotoScreens.latestDialog
import com.dalrarel.ui.screens.main.photo.PhotoScreens.message
import com.dalrarel.ui.screens.main.photo.PhotoScreens.openPhotos
import com.dalrarel.ui.screens.main.photo.PhotoScreens.photoAt
import com.dalrarel.ui.screens.main.photo.PhotoScreens.received
import com.dalrarel.ui.screens.main.photo.PhotoScreens.screen
import com.dalrarel.ui.screens.main.photo.PhotoScreens.tapAction
import com.dalrarel.ui.screens.main.photo.PhotoScreens.waitFor
import com.dalrarel.ui.screens.main.photo.comment_photo.CommentPhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoReportTest {

    @Test
    fun otherReasonOpensTheCommentScreenThatNeedsAComment() {
        val activity = openPhotos()
        // The id is read before reporting, because the reported photo's URL is built from it.
        val id = activity.photoAt(0).id
        report(activity, R.id.tvOther)
        waitFor { activity.screen() is CommentPhotoFragment }

        activity.tapAction(R.id.actionComment)
        // An empty comment shows the field-required dialog instead of sending anything.
        assertEquals(activity.emptyFieldMessage(R.string.error_comment), latestDialog().message())
        // received matches any POST path ending in "reports", so no report at all was sent.
        assertEquals(0, server.received("POST", "reports").size)

        activity.screen()!!.view!!.findViewById<EditText>(R.id.etComment)!!.setText("Shows a pupil's home address")
        activity.tapAction(R.id.actionComment)
        // Success shows a toast and returns to the photo feed.
        waitFor { activity.screen() is PhotoFragment && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.report_was_sent) }
        assertEquals("{\"reason\":3,\"comment\":\"Shows a pupil's home address\"}",
                server.received("POST", "v1/photos/$id/reports").single().body)
    }

    @Test
    fun inappropriateAndSpamAreSentAtOnce() {
        val activity = openPhotos()
        val id = activity.photoAt(0).id
        // Each dialog option is paired with the reason code its request must carry.
        for ((option, reason) in listOf(R.id.tvInappropriate to 1, R.id.tvSpam to 2)) {
            // Reset so that the wait matches this round's toast and not the one from the previous
            // round.
            ShadowToast.reset()
            val dialog = report(activity, option)
            // These options close the dialog right away, with no extra screen.
            assertFalse(dialog.isShowing)
            waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.report_was_sent) }
            // The regex takes the single digit after "reason":; single() works because report()
            // cleared earlier requests.
            assertEquals(reason, Regex("\"reason\":(\\d)").find(server.received("POST", "v1/photos/$id/reports").single().body)!!
                    .groupValues[1].toInt())
            assertEquals(PhotoFragment::class.java, activity.screen()!!.javaClass)
        }
    }

    /** Taps the report icon of the first card and then [option] in the dialog. */
    private fun report(activity: MainActivity, option: Int) = run {
        server.clearRequests()
        activity.card(0).findViewById<View>(R.id.ivReport)!!.performClick()
        // also returns the dialog after tapping the option, so callers can check whether it is
        // still showing.
        latestDialog().also { it.findViewById<View>(option)!!.performClick() }
    }
}
