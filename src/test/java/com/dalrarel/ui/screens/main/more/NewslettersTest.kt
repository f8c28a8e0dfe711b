/*
 * Signs in, opens the newsletter list from the More screen and checks each part of the newest
 * newsletter's detail screen. The flow runs in a fixed order: list load, tap on the first row,
 * detail fetch, photo count, indicator width, link taps and attachment tap. Server requests are
 * cleared after sign-in, so the request counts here cover only this navigation. Each tap that
 * leaves the app is checked by reading the intent Robolectric recorded for it.
 */
package com.dalrarel.ui.screens.main.more

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.ui.screens.main.more.MoreScreens.await
import com.dalrarel.ui.screens.main.more.MoreScreens.find
import com.dalrarel.ui.screens.main.more.MoreScreens.requests
import com.dalrarel.ui.screens.main.more.MoreScreens.rows
import com.dalrarel.ui.screens.main.more.MoreScreens.texts
import com.dalrarel.ui.screens.main.more.newsletter.NewsletterFragment
import com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail.NewsletterDetailFragment
import com.kingfisher.easyviewindicator.RecyclerViewIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewslettersTest {

    @Test
    fun newsletterOpensWithItsPhotosLinksAndAttachment() {
        val activity = MoreScreens.signInAndStartMain()
        // Cleared after sign-in so that the single() list request and the detail request count
        // below see only what this screen sends.
        TestApp.server.clearRequests()
        MoreScreens.openDrawerItem(activity, R.id.itemMore)
        MoreScreens.click(await(activity, MoreFragment::class.java), R.id.llMoreNewsletters)
        val list = await(activity, NewsletterFragment::class.java).find<RecyclerView>(R.id.recyclerView)
        // The adapter fills after the network answer arrives, so the rows can only be read once it
        // holds at least one item.
        TestApp.waitUntil { list.adapter!!.itemCount > 0 }

        // Newest first, only Ben's school.
        assertEquals(listOf("October newsletter", "September newsletter"), texts(list, R.id.tvTitle))
        // single() also fails if the list was fetched twice; the query is a first page of 10
        // starting at offset 0.
        assertEquals("limit=10&offset=0", requests("GET", "v1/newsletters/app").single().query)

        // Row 0 is the October newsletter, because the list is newest first, and tapping it
        // fetches detail id 1.
        rows(list)[0].find<android.view.View>(R.id.llNewsletterItem).performClick()
        val detail = await(activity, NewsletterDetailFragment::class.java)
        assertEquals(1, requests("GET", "v1/newsletters/1").size)
        assertEquals("October newsletter", detail.find<TextView>(R.id.tvTitleDetail).text.toString())
        assertEquals("News from our school this month.", detail.find<TextView>(R.id.tvDescriptionDetail).text.toString())
        // The photo carousel and its dots.
        assertEquals(2, detail.find<RecyclerView>(R.id.rvPhotosDetail).adapter!!.itemCount)
        val dots = detail.find<RecyclerViewIndicator>(R.id.rviDots)
        // A MeasureSpec of 0 is UNSPECIFIED, so the indicator reports its own wanted width;
        // measuredWidth stays 0 until measure runs.
        dots.measure(0, 0)
        // Two dots 8 dp wide, 8 dp apart.
        val density = activity.resources.displayMetrics.density
        // Example: at density 1.0 the content is 8 + 8 + 8 = 24 px plus both paddings; toInt()
        // truncates at fractional densities.
        assertEquals(dots.paddingLeft + dots.paddingRight + (24 * density).toInt(), dots.measuredWidth)

        val links = detail.find<RecyclerView>(R.id.rvLinksDetail)
        assertEquals(listOf("https://example.org/october", "https://example.org/science-fair"), texts(links, R.id.tvLink))
        rows(links)[1].find<android.view.View>(R.id.llLinkItem).performClick()
        // nextStartedActivity takes the oldest recorded intent off the queue, so reading it right
        // after the click ties it to that click.
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("https://example.org/science-fair", tab.dataString)
        assertEquals(MoreScreens.BROWSER, tab.`package`)

        val attachment = detail.find<TextView>(R.id.tvAttachmentsName)
        assertEquals("${TestApp.server.baseUrl}files/october-menu.pdf", attachment.text.toString())
        attachment.performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The viewer gets the same URL that the row displays, full server base included.
        assertEquals(attachment.text.toString(), viewer.dataString)
        assertEquals("application/pdf", viewer.type)
    }
}
