/*
 * Shows one Newsletter that newInstance packs into the arguments bundle: its title, date, text, a
 * snapping photo carousel with dots, a link list and an attachment name. In onViewCreated,
 * initRecyclerView attaches the lazily built adapters, and then setDetailData fills the views.
 * Link taps arrive through onClickLinkItem, and attachment taps through the label's listener. Both
 * go to the host's NewsletterDetailCallback, which is held between onAttach and onDetach.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.view.View

import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.dalrarel.R
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.show
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewslettersLink
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException
import com.dalrarel.util.getDisplayedDate

import kotlinx.android.synthetic.main.fragment_main_newsletter_detail.view.*

import org.joda.time.DateTime

class NewsletterDetailFragment : BaseLifecycleFragment<NewsletterDetailViewModel>(),
    NewslettersLinkAdapterCallback {
    /**
     * Set from the host context in onAttach and nulled in onDetach, so any tap forwarded after
     * detach is dropped by the safe calls.
     */
    private var newsletterDetailCallback: NewsletterDetailCallback? = null

    companion object {
        private val EXTRA_NEWSLETTER_ITEM_KEY = MiscellaneousUtils.getExtra(
            "EXTRA_NEWSLETTER_ITEM_KEY", NewsletterDetailFragment::class.java
        )

        fun newInstance(newsletterItem: Newsletter): NewsletterDetailFragment {
            val fragment = NewsletterDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_NEWSLETTER_ITEM_KEY, newsletterItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val viewModelClass: Class<NewsletterDetailViewModel>
        get() = NewsletterDetailViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_main_newsletter_detail

    override fun backNavigationIcon(): Int = R.drawable.ic_arrow_left

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws NotImplementedInterfaceException when the host context does not implement
        // NewsletterDetailCallback; a null context also throws.
        newsletterDetailCallback = context as? NewsletterDetailCallback ?: throw NotImplementedInterfaceException(NewsletterDetailCallback::class.java)
    }

    override fun onDetach() {
        newsletterDetailCallback = null
        super.onDetach()
    }

    /**
     * Read from the arguments on first access and then cached; it is null if there are no
     * arguments or no parcelable under the key.
     */
    private val newsletterDetail: Newsletter? by lazy {
        arguments?.getParcelable<Newsletter>(EXTRA_NEWSLETTER_ITEM_KEY)
    }

    /**
     * Null when the newsletter or its photos are missing, in which case the carousel gets no
     * adapter.
     */
    private val photoAdapter: NewslettersPhotoAdapter? by lazy {
        newsletterDetail?.photos?.let {
            NewslettersPhotoAdapter(
                activity,
                it
            )
        }
    }

    /**
     * Passes this fragment as the row-click callback; null when there are no links.
     */
    private val linkAdapter: NewslettersLinkAdapter? by lazy {
        newsletterDetail?.links?.let {
            NewslettersLinkAdapter(
                activity,
                this,
                it
            )
        }
    }

    override fun onClickLinkItem(newslettersLink: NewslettersLink) {
        // Links without an id are ignored and never reach the host.
        newslettersLink.id?.let { openLink(newslettersLink) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Text and section visibility are filled only when a newsletter was passed.
        newsletterDetail?.let { setDetailData(it) }
    }

    private fun initRecyclerView() {
        val helper = PagerSnapHelper()
        view.rvPhotosDetail.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = photoAdapter
        }
        helper.attachToRecyclerView(view.rvPhotosDetail)
        view.rviDots.run {
            setRecyclerView(view.rvPhotosDetail)
            forceUpdateItemCount()
        }
        view.rvLinksDetail.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = linkAdapter
        }
    }

    private fun setDetailData(newsletter: Newsletter) {
        view.tvTitleDetail.text = newsletter.title
        // Falls back to the current time when createdAt is missing.
        view.tvDateDetail.text = getDisplayedDate(newsletter.createdAt ?: DateTime.now())
        view.tvDescriptionDetail.text = newsletter.text

        // The photo and link sections are shown only for non-empty lists, so an empty list leaves
        // no blank area.
        view.flPhotoContainer.apply {
            if (newsletter.photos!!.isNotEmpty()) show() else hide()
        }
        view.llLinkContainer.apply {
            if (newsletter.links!!.isNotEmpty()) show() else hide()
        }
        view.llAttachmentContainer.apply {
            // With an attachment, the name becomes a clickable label that forwards it to the host;
            // otherwise the whole container is hidden.
            newsletter.attachment?.let {
                tvAttachmentsName.apply {
                    text = newsletter.attachment
                    setOnClickListener { openAttachment(newsletter.attachment) }
                }
                show()
            } ?: hide()
        }
    }

    private fun openLink(newslettersLink: NewslettersLink) {
        newsletterDetailCallback?.openNewsletterLink(newslettersLink)
    }

    internal fun openAttachment(attachment: String?) {
        attachment?.let {
            newsletterDetailCallback?.openNewsletterAttachment(it)
        }
    }

    /**
     * Nothing is observed; the screen is filled only from the arguments bundle.
     */
    override fun observeLiveData(viewModel: NewsletterDetailViewModel) {
    }

    override fun getScreenTitle(): Int = R.string.toolbar_title_main_newsletters
    override fun getToolbarId(): Int = com.cleveroad.bootstrap.kotlin_core.R.id.toolbar

    override fun hasActivityToolbar(): Boolean = false

    override fun hasToolbar(): Boolean = true

}
