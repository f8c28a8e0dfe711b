/*
 * Checks the first feed card against the newest photo the server currently holds, toggles its
 * like, and checks that tapping the toolbar title scrolls back to the top. The expected photo is
 * fetched directly from the server instead of being fixed, because the shared server's content can
 * change between tests.
 */
package com.dalrarel.ui.screens.main.photo

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp.server
import com.dalrarel.network.SNetworkModule
import com.dalrarel.ui.screens.main.photo.PhotoScreens.card
import com.dalrarel.ui.screens.main.photo.PhotoScreens.feed
import com.dalrarel.ui.screens.main.photo.PhotoScreens.openPhotos
import com.dalrarel.ui.screens.main.photo.PhotoScreens.received
import com.dalrarel.ui.screens.main.photo.PhotoScreens.text
import com.dalrarel.ui.screens.main.photo.PhotoScreens.waitFor
import com.dalrarel.util.getDisplayedDate
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoFeedTest {

    @Test
    fun feedShowsThePhotosSendsALikeAndTheTitleScrollsToTheTop() {
        val activity = openPhotos()
        // The newest photos as the server holds them now (other tests may have added some).
        val first = SNetworkModule.photoModule.getPhotos(2, 0).subscribeOn(Schedulers.io()).blockingFirst()[0]
        val card = activity.card(0)
        assertEquals(first.title ?: "", card.text(R.id.tvTitle))
        assertEquals(getDisplayedDate(first.createdAt!!), card.text(R.id.tvDate))
        assertEquals(first.description ?: "", card.text(R.id.tvText))
        assertEquals(first.countLikes.toString(), card.text(R.id.tvLikeCounter))

        server.clearRequests()
        card.findViewById<View>(R.id.ivLike)!!.performClick()
        // Example: 5 likes already liked by the user become 4, otherwise 6.
        val expected = if (first.like == true) first.countLikes!! - 1 else first.countLikes!! + 1
        waitFor { activity.card(0).text(R.id.tvLikeCounter) == expected.toString() }
        assertEquals(1, server.received("POST", "v1/photos/${first.id}/likes").size)
        // The icon follows the new state: a photo liked before shows the grey inactive icon,
        // otherwise the red active one.
        assertEquals(if (first.like == true) R.drawable.ic_like_inactive_grey_24dp else R.drawable.ic_like_active_red_24dp,
                shadowOf(activity.card(0).findViewById<ImageView>(R.id.ivLike)!!.drawable).createdFromResId)

        val layoutManager = activity.feed().layoutManager as LinearLayoutManager
        // The list must hold more than two items before position 2 can be scrolled to the top.
        waitFor { activity.feed().adapter!!.itemCount > 2 }
        // An offset of 0 puts item 2 at the very top of the list.
        layoutManager.scrollToPositionWithOffset(2, 0)
        waitFor { layoutManager.findFirstVisibleItemPosition() == 2 }
        activity.findViewById<TextView>(R.id.tvToolbarTitle)!!.performClick()
        // After the title tap the first visible item must be 0 again.
        waitFor { layoutManager.findFirstVisibleItemPosition() == 0 }
    }
}
