/*
 * Opens the detail screen from the first photo card and checks the view count, the shown fields,
 * liking and reporting. The photo model is read from the adapter before the tap, so every expected
 * value comes from the same data the card showed. Requests are cleared first, so the view, like
 * and report POSTs are each expected exactly once.
 */
package com.dalrarel.ui.screens.main.photo

import android.view.View
import com.dalrarel.R
import com.dalrarel.TestApp.server
import com.dalrarel.ui.screens.main.photo.PhotoScreens.card
import com.dalrarel.ui.screens.main.photo.PhotoScreens.latestDialog
import com.dalrarel.ui.screens.main.photo.PhotoScreens.openPhotos
import com.dalrarel.ui.screens.main.photo.PhotoScreens.photoAt
import com.dalrarel.ui.screens.main.photo.PhotoScreens.received
import com.dalrarel.ui.screens.main.photo.PhotoScreens.screen
import com.dalrarel.ui.screens.main.photo.PhotoScreens.tapAction
import com.dalrarel.ui.screens.main.photo.PhotoScreens.text
import com.dalrarel.ui.screens.main.photo.PhotoScreens.waitFor
import com.dalrarel.ui.screens.main.photo.photo_detail.PhotoDetailFragment
import com.dalrarel.util.getDisplayedDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoDetailTest {

    @Test
    fun moreOpensThePhotoCountsTheViewAndLikes() {
        val activity = openPhotos()
        val photo = activity.photoAt(0)
        server.clearRequests()

        activity.card(0).findViewById<View>(R.id.tvMore)!!.performClick()
        // Both the screen change and exactly one view POST are awaited in a single wait.
        waitFor { activity.screen() is PhotoDetailFragment && server.received("POST", "v1/photos/${photo.id}/views").size == 1 }
        val detail = activity.screen()!!.view!!
        // A null title or description is expected to show as an empty string.
        assertEquals(photo.title ?: "", detail.text(R.id.tvTitle))
        assertEquals(getDisplayedDate(photo.createdAt!!), detail.text(R.id.tvDate))
        assertEquals(photo.description ?: "", detail.text(R.id.tvText))
        assertEquals(photo.countLikes.toString(), detail.text(R.id.tvLikeCounter))

        detail.findViewById<View>(R.id.ivLike)!!.performClick()
        // The like toggles. Example: 5 likes already liked by the user become 4; if not liked,
        // they become 6.
        val expected = if (photo.like == true) photo.countLikes!! - 1 else photo.countLikes!! + 1
        waitFor { detail.text(R.id.tvLikeCounter) == expected.toString() }
        // Exactly one like POST, for this photo's id.
        assertEquals(1, server.received("POST", "v1/photos/${photo.id}/likes").size)

        // The menu reports the shown photo.
        activity.tapAction(R.id.actionPost)
        // Choosing Spam in the dialog opened from the menu sends the report for this photo's id.
        latestDialog().findViewById<View>(R.id.tvSpam)!!.performClick()
        waitFor { server.received("POST", "v1/photos/${photo.id}/reports").size == 1 }
    }
}
