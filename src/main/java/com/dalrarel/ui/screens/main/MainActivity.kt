/*
 * Hosts the main screen: a drawer activity that swaps fragments into its container and implements
 * the callback interfaces of those fragments, so fragments call back into it to navigate or reach
 * system features. onCreate sets up the toolbar, the drawer and the drawer header, then fills the
 * header from the current user and from the schools live data of MainViewModel. After that,
 * processIntent routes push extras to the matching screen. Photo capture runs from the toolbar
 * button through a source dialog, a permission request, the camera or gallery and onActivityResult
 * to the changed-photo screen, and currentPhotoPath is kept across recreation. Calendar access
 * needs calendar permissions and a chosen Google account, whose name and calendar count are kept
 * in PreferencesProvider; event deletes and updates run through RxJava against the calendar
 * provider.
 */
@file:Suppress("UNSAFE_CALL", "TYPE_MISMATCH")
package com.dalrarel.ui.screens.main

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.arch.lifecycle.Observer
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.CalendarContract
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.customtabs.CustomTabsIntent
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cleveroad.bootstrap.kotlin_core.utils.FileUtils
import com.cleveroad.bootstrap.kotlin_core.utils.ImageUtils
import com.cleveroad.bootstrap.kotlin_core.utils.misc.MiscellaneousUtils
import com.cleveroad.bootstrap.kotlin_permissionrequest.PermissionRequest
import com.cleveroad.bootstrap.kotlin_permissionrequest.PermissionResult
import com.dalrarel.FireBase
import com.dalrarel.General
import com.dalrarel.Pdf
import com.dalrarel.PhotoCommentReason
import com.google.android.gms.common.AccountPicker
import com.dalrarel.R
import com.dalrarel.Request
import com.dalrarel.SApp
import com.dalrarel.extensions.getCompatColor
import com.dalrarel.extensions.hide
import com.dalrarel.extensions.loadCircularImage
import com.dalrarel.extensions.show
import com.dalrarel.models.calendar.DeletedEventWrapper
import com.dalrarel.models.calendar.UpdateEventWrapper
import com.dalrarel.models.link.Link
import com.dalrarel.models.newsletter.Newsletter
import com.dalrarel.models.newsletter.NewslettersLink
import com.dalrarel.models.notifications.Notification
import com.dalrarel.models.photo.Photo
import com.dalrarel.models.schools.Logo
import com.dalrarel.models.schools.School
import com.dalrarel.models.user.User
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.ui.base.BaseLifecycleActivity
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordCallback
import com.dalrarel.ui.screens.auth.restore_password.RestorePasswordFragment
import com.dalrarel.ui.screens.auth.tutorial.TutorialCallback
import com.dalrarel.ui.screens.auth.tutorial.TutorialFragment
import com.dalrarel.ui.screens.main.calendar.CalendarCallback
import com.dalrarel.ui.screens.main.calendar.CalendarFragment
import com.dalrarel.ui.screens.main.calendar.getCalendarIdByAccountName
import com.dalrarel.ui.screens.main.calendar.getCalendarsSize
import com.dalrarel.ui.screens.main.contact.ContactCallback
import com.dalrarel.ui.screens.main.contact.ContactFragment
import com.dalrarel.ui.screens.main.contact.contacts_by_title.ContactsByTitleCallback
import com.dalrarel.ui.screens.main.contact.contacts_by_title.ContactsByTitleFragment
import com.dalrarel.ui.screens.main.home.HomeCallback
import com.dalrarel.ui.screens.main.home.HomeFragment
import com.dalrarel.ui.screens.main.more.MoreCallback
import com.dalrarel.ui.screens.main.more.MoreFragment
import com.dalrarel.ui.screens.main.more.customize.CategoryCustomizeFragment
import com.dalrarel.ui.screens.main.more.history.HistoryCallback
import com.dalrarel.ui.screens.main.more.history.HistoryFragment
import com.dalrarel.ui.screens.main.more.history.change_date.ChangeDateCallback
import com.dalrarel.ui.screens.main.more.history.change_date.ChangeDateFragment
import com.dalrarel.ui.screens.main.more.link.QuickLinksCallback
import com.dalrarel.ui.screens.main.more.link.QuickLinksFragment
import com.dalrarel.ui.screens.main.more.newsletter.NewsletterCallback
import com.dalrarel.ui.screens.main.more.newsletter.NewsletterFragment
import com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail.NewsletterDetailCallback
import com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail.NewsletterDetailFragment
import com.dalrarel.ui.screens.main.more.settings.SettingsCallback
import com.dalrarel.ui.screens.main.more.settings.SettingsFragment
import com.dalrarel.ui.screens.main.more.settings.change_language.ChangeLanguageCallback
import com.dalrarel.ui.screens.main.more.settings.change_language.ChangeLanguageSettingsFragment
import com.dalrarel.ui.screens.main.more.settings.help.HelpCallback
import com.dalrarel.ui.screens.main.more.settings.help.HelpFragment
import com.dalrarel.ui.screens.main.photo.PhotoCallback
import com.dalrarel.ui.screens.main.photo.PhotoFragment
import com.dalrarel.ui.screens.main.photo.changed_photo.ChangedPhotoCallback
import com.dalrarel.ui.screens.main.photo.changed_photo.ChangedPhotoFragment
import com.dalrarel.ui.screens.main.photo.comment_photo.CommentPhotoCallback
import com.dalrarel.ui.screens.main.photo.comment_photo.CommentPhotoFragment
import com.dalrarel.ui.screens.main.photo.description_photo.DescriptionPhotoCallback
import com.dalrarel.ui.screens.main.photo.description_photo.DescriptionPhotoFragment
import com.dalrarel.ui.screens.main.photo.photo_detail.PhotoDetailCallback
import com.dalrarel.ui.screens.main.photo.photo_detail.PhotoDetailFragment
import com.dalrarel.util.LangUtil
import com.dalrarel.util.RxUtils
import com.dalrarel.util.LOG
import com.dalrarel.util.blur.BlurLayout
import com.dalrarel.util.changePointViewBackground
import com.dalrarel.util.getDisplayedDate
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast
import org.joda.time.DateTime

import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

/**
 * Each listed interface is a callback that a hosted fragment invokes to ask for navigation or a
 * system action. Most overrides below only forward to a private show or open helper, so the screen
 * flow lives in those helpers.
 */
class MainActivity : BaseLifecycleActivity<MainViewModel>(), NavigationView.OnNavigationItemSelectedListener,
        RestorePasswordCallback, TutorialCallback, CalendarCallback, ContactCallback, ContactsByTitleCallback,
        HomeCallback, MoreCallback, HistoryCallback, ChangeDateCallback, QuickLinksCallback,
        NewsletterCallback, NewsletterDetailCallback, SettingsCallback, ChangeLanguageCallback, HelpCallback, PhotoCallback,
        ChangedPhotoCallback, CommentPhotoCallback, DescriptionPhotoCallback, PhotoDetailCallback {

    companion object {

        /**
         * Bundle key under which onSaveInstanceState stores currentPhotoPath and onCreate reads it
         * back.
         */
        private val CURRENT_PHOTO_PATH_EXTRA = MiscellaneousUtils.getExtra("CURRENT_PHOTO_PATH",
            MainActivity::class.java)

        // activity request codes
        private const val REQUEST_CODE_PICK_FROM_CAMERA = 0
        private const val REQUEST_CODE_PICK_FROM_GALLERY = 1
        /**
         * The activity codes 0, 1 and 5 differ from each other and from the permission codes 2, 3
         * and 4. This keeps onActivityResult and PermissionRequest from confusing one request with
         * another.
         */
        private const val REQUEST_CODE_CALENDAR_ACCOUNT = 5

        // permission request codes
        private const val REQUEST_CODE_CAMERA_PERMISSION = 2
        private const val REQUEST_CODE_GALLERY_PERMISSION = 3
        /**
         * Shared by deleteEvent and updateEvent, which both ask for READ_CALENDAR and
         * WRITE_CALENDAR under this one code.
         */
        private const val REQUEST_CODE_CALENDAR_PERMISSION = 4

        /**
         * NEW_TASK together with CLEAR_TASK removes any activities already in the task, so this
         * activity becomes the only one and no earlier screen stays beneath it.
         */
        fun start(context: Context) {
            val intent = context.intentFor<MainActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Same task clearing as the first start, plus the push event name and an optional id
         * stored under FireBase.NAME and FireBase.ID; processIntent reads them in onCreate.
         */
        fun start(context: Context, eventName: String, eventDeletedId: String?) {
            val intent = context.intentFor<MainActivity>(Pair(FireBase.NAME, eventName),
                Pair(FireBase.ID, eventDeletedId))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override val viewModelClass = MainViewModel::class.java
    override val containerId = R.id.flContainer
    override val layoutId = R.layout.activity_main


    // private vars
    private var ivNavHeaderImage: ImageView? = null
    private var tvNavHeaderTitle: TextView? = null
    private var tvNavHeaderEmail: TextView? = null
    /**
     * Last school delivered by schoolObserver; it stays null until the first non-null value
     * arrives.
     */
    private var school: School? = null
    /**
     * onRequestPermissionsResult forwards results to this object so that the PermissionResult
     * callbacks passed to its request calls can run.
     */
    private val permissionRequest = PermissionRequest()

    // observers
    private val schoolObserver = Observer<School> { school ->
        school?.let {
            // A null value from the live data is skipped, so the header keeps the last school
            // shown.
            this.school = it
            setSchoolData(it)
        }
    }

    /**
     * Absolute path of the temp file the camera writes into. It is set in pickImageFromCam before
     * the camera starts and read in onActivityResult.
     */
    var currentPhotoPath: String? = null

    override fun observeLiveData(viewModel: MainViewModel) {
        viewModel.schoolsLiveData.observe(this, schoolObserver)
        viewModel.setLoadingLiveData(viewModel.schoolsLiveData)
    }

    /*                                    lifecycle                                                  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh start puts in the home screen; after recreation the fragment manager brings
        // back the fragments that were showing.
        if (savedInstanceState == null) {
            showHomeScreen()
        }
        // The camera may have outlived this activity; its photo goes to the saved path.
        savedInstanceState?.let { currentPhotoPath = it.getString(CURRENT_PHOTO_PATH_EXTRA) }

        // configNavigationView must run before setUserData and getSchoolInfo, because the header
        // fields are null until it finds the header views and the safe calls would drop the text.
        configToolbar()
        configToggle()
        configNavigationView()

        setUserData()
        getSchoolInfo()

        // Runs after home is set, so a push target is shown over home; onNewIntent does the same
        // routing when the activity is already running.
        processIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            processIntent(it)
        }
    }

    /**
     * Maps the push event name to a screen. It returns true for the six FireBase events handled
     * below, and false for any other name or an intent without extras; for example NEW_EVENT calls
     * getCalendarData and gives true.
     */
    private fun processIntent(intent: Intent): Boolean {
        // Stays null when the intent has no extras; the elvis operator at the end then turns it
        // into false.
        var goToNotificationsFromPushes: Boolean? = null
        intent.extras?.let { bundle ->
            val eventName = bundle.get(FireBase.NAME)
            val eventDeletedId = bundle.get(FireBase.ID)
            goToNotificationsFromPushes = when (eventName) {
                FireBase.NEW_NEWSLETTER -> {
                    showNewsletters()
                    true
                }
                // The calendar is reached through getCalendarData, so the permission request and
                // possibly the account picker come before it.
                FireBase.NEW_EVENT -> {
                    getCalendarData()
                    true
                }
                FireBase.NEW_NOTIFICATION -> {
                    showHomeScreen()
                    true
                }
                FireBase.NEW_NOTIFICATION_CATEGORY -> {
                    showCustomizeNotification()
                    true
                }
                FireBase.NEW_PHOTOS -> {
                    showPhotoScreen()
                    true
                }
                FireBase.DELETE_EVENT -> {
                    // The deleted event id travels through getCalendarData and getUserAccount to
                    // CalendarFragment.newInstance.
                    getCalendarData(eventDeletedId.toString())
                    true
                }
                else -> {
                    false
                }
            }
        }
        return goToNotificationsFromPushes ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the read in onCreate so a camera result delivered to a recreated activity
        // still finds its file.
        outState.putString(CURRENT_PHOTO_PATH_EXTRA, currentPhotoPath)
    }

    // navigationDrawer item click
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every item except More is posted with General.ITEM_OPEN_DELAY, so closeDrawer below
        // starts first and the fragment swap happens afterwards. More is shown at once.
        when (item.itemId) {
            R.id.itemHome -> Handler().postDelayed({
                showHomeScreen()
            }, General.ITEM_OPEN_DELAY)
            R.id.itemContacts -> Handler().postDelayed({
                showContacts()
            }, General.ITEM_OPEN_DELAY)
            R.id.itemCalendar -> Handler().postDelayed({
                // Marks that the calendar was requested from the drawer. onActivityResult uses
                // this flag to open the calendar even when the account picker is cancelled, and
                // clears it there.
                PreferencesProvider.isOpenEventsFromMenu = true
                getCalendarData()
            }, General.ITEM_OPEN_DELAY)
            R.id.itemMore -> {
                showMoreScreen()
            }
            R.id.itemPhotos -> Handler().postDelayed({
                showPhotoScreen()
            }, General.ITEM_OPEN_DELAY)
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        // Returning true tells the NavigationView to show the tapped item as selected.
        return true
    }

    override fun onBackPressed() {
        // A back press while the drawer is open only closes the drawer; super handles back only
        // when the drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun hasActivityToolbar(showToolbar: Boolean) {
        if (showToolbar) {
            showToolbarActivity()
        } else {
            hideToolbarActivity()
        }
    }

    override fun onOpenTutorial() {
        // On the back stack, so that Close (backPressed) returns to Settings.
        replaceFragment(TutorialFragment.newInstance(TutorialFragment.Origin.Settings))
    }

    override fun onTutorialClosed() {
        backPressed()
    }

    /**
     * Dispatches first on the result code and then on the request code. A RESULT_OK with any other
     * request code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    //image from camera
                    REQUEST_CODE_PICK_FROM_CAMERA -> pickImage(currentPhotoPath)
                    //image from gallery
                    REQUEST_CODE_PICK_FROM_GALLERY -> {
                        // The gallery content Uri is turned into a file path; when the Uri is
                        // absent or no path can be resolved, no screen opens.
                        val selectedImageUri = data?.data?.let { pickImageFromGalleryResult(it) }
                        selectedImageUri?.let { showChangedPhotoScreen(it) }
                    }
                    //account chosen for the calendar
                    REQUEST_CODE_CALENDAR_ACCOUNT -> {
                        // A result without the account name saves nothing.
                        data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)?.let { accountName ->
                            saveChangedAccount(accountName)
                        }
                    }
                }
            }
            // Only the account picker is handled here, and only while isOpenEventsFromMenu is set.
            // The flag is then cleared, so a later cancel does not open the calendar again.
            Activity.RESULT_CANCELED -> {
                if (requestCode == REQUEST_CODE_CALENDAR_ACCOUNT && PreferencesProvider.isOpenEventsFromMenu) {
                    showCalendar()
                    PreferencesProvider.isOpenEventsFromMenu = false
                }
            }
        }
    }

    override fun openNotificationsDetails(notificationModel: Notification) {
        showNotificationsDetail(notificationModel)
    }

    override fun openPhotoDetail(photo: Photo) {
        showPhotoDetail(photo)
    }


    /*                                    actions                                                  */

    override fun openContact(title: String) {
        showCheckedContactsList(title)
    }

    /**
     * showReportDialog and reportPhoto both open the same report dialog.
     */
    override fun showReportDialog(photoId: Long) {
        openReportPhotoDialog(photoId)
    }

    override fun setDataToAddDescriptionFragment(photoPath: String) {
        showPublishPhotoScreen(photoPath)
    }

    override fun reportPhoto(photoId: Long) {
        openReportPhotoDialog(photoId)
    }

    override fun onOpenQuickLinks() {
        showQuickLinks()
    }

    override fun openLink(link: Link) {
        showLinkInBrowser(link.link.toString())
    }

    override fun openNewsletter(newsletter: Newsletter) {
        showNewsletterDetail(newsletter)
    }

    override fun onOpenNewsletters() {
        showNewsletters()
    }

    /**
     * A newsletter link without a URL is ignored.
     */
    override fun openNewsletterLink(newslettersLink: NewslettersLink) {
        newslettersLink.link?.let {
            showLinkInBrowser(it)
        }
    }

    override fun openNewsletterAttachment(attachment: String) {
        showPdf(attachment)
    }

    override fun onOpenNotificationsHistory() {
        showNotificationsHistoryScreen()
    }

    override fun openChangePeriodFragment() {
        showChangeDate()
    }

    /**
     * After a photo is published, the back stack is cleared and the photo list is shown again.
     * This drops the changed-photo and description screens.
     */
    override fun onPostPhoto() {
        clearFragmentBackStack()
        showPhotoScreen()
    }

    /**
     * Same reset as onPostPhoto, plus a toast confirming the report.
     */
    override fun onComment() {
        clearFragmentBackStack()
        showPhotoScreen()
        toast(getString(R.string.report_was_sent))
    }

    /**
     * Opens a new HistoryFragment with the chosen range instead of updating the existing one;
     * either date may be null.
     */
    override fun getHistoryWithPeriod(dateFrom: DateTime?, dateTo: DateTime?) {
        showChangeDateScreen(dateFrom, dateTo)
    }

    override fun onOpenCustomizeNotifications() {
        showCustomizeNotification()
    }

    override fun onOpenSettings() {
        showSettingsScreen()
    }

    override fun onLogout() {
        SApp.instance.onLogout()
    }

    override fun onOpenChangePassword() {
        replaceFragment(RestorePasswordFragment.newInstance())
    }

    override fun onBackToSignInFragment() {
        // Settings is on the back stack under the password screen.
        supportFragmentManager.popBackStack()
    }

    override fun onOpenHelp() {
        replaceFragment(HelpFragment.newInstance())
    }

    override fun onOpenChangeLanguage() {
        showChangeLanguageFragment()
    }

    /**
     * Opens a mailto: Uri only when the system resolves it to a component other than the one named
     * in General.EMAIL_FALLBACK_ACTIVITY. If nothing handles the Uri, or only that component does,
     * the call does nothing and shows no message.
     */
    override fun sendLetter(email: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(General.MAIL_TO_SCHEME + email)
        val resolved = intent.resolveActivity(packageManager)
        // If the constant cannot be parsed, unflattenFromString returns null and any resolved
        // component passes the check.
        val fallbackComponent = ComponentName.unflattenFromString(General.EMAIL_FALLBACK_ACTIVITY)
        if (resolved != null && resolved != fallbackComponent) {
            startActivity(intent)
        }
    }

    /**
     * Gmail gets no separate handling; it uses the mailto path of sendLetter.
     */
    override fun openGmail(email: String) {
        sendLetter(email)
    }

    /**
     * Recreates only when the current locale tag differs from the saved app language, so picking
     * the language already in use keeps the activity and its state. A locale tag en-US against a
     * saved en counts as a change.
     */
    override fun changeLang() {
        if (isChangeLang()) {
            LangUtil.onAttachLang(this)
            recreate()
        }
    }

    /**
     * Runs the same account check as the calendar path, but without the permission request and
     * without a deleted event id.
     */
    override fun changeGoogleAccount() {
        getUserAccount()
    }

    /**
     * Only onPermissionGranted is overridden, so on denial nothing happens here and the event is
     * left as it is.
     */
    override fun deleteEvent(deletedEventWrapper: DeletedEventWrapper) {
        permissionRequest.request(this, REQUEST_CODE_CALENDAR_PERMISSION,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            object : PermissionResult {
                override fun onPermissionGranted() {
                    deleteEventFromBackground(deletedEventWrapper)
                }
            })
    }

    override fun updateEvent(updateEvent: UpdateEventWrapper) {
        permissionRequest.request(this, REQUEST_CODE_CALENDAR_PERMISSION,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            object : PermissionResult {
                override fun onPermissionGranted() {
                    updateEventOnBackground(updateEvent)
                }
            })
    }

    private fun deleteEventFromBackground(deletedEventWrapper: DeletedEventWrapper) {
        Flowable.just(deletedEventWrapper).map {
            // A null id makes map return null, which RxJava 2 rejects with a NullPointerException.
            // A non-numeric id throws NumberFormatException. Both errors reach the error consumer
            // and are only logged.
            val uri = it.deletedEventId?.let {
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it.toLong())
            }
            // delete returns the number of rows removed. The empty success consumer ignores it, so
            // deleting an id that no longer exists passes without notice.
            uri?.let { contentResolver.delete(it, null, null) }
        }.compose(RxUtils.ioToMainTransformer())
            .subscribe({
            }) { throwable ->
                LOG.e(message = throwable.message)
            }
    }

    private fun updateEventOnBackground(wrapper: UpdateEventWrapper) {
        // As in deleteEventFromBackground, a missing eventId ends in the error
        // consumer and is only logged. When an id is present, the event is moved to the calendar
        // returned by getCalendarIdByAccountName.
        Flowable.just(wrapper).map {
            val values = ContentValues()
            values.put(CalendarContract.Events.CALENDAR_ID, getCalendarIdByAccountName())
            // The calendar provider reads DTSTART and DTEND as UTC milliseconds since the epoch;
            // title and times are taken from the wrapper as they are.
            values.put(CalendarContract.Events.TITLE, it.title)
            values.put(CalendarContract.Events.DTSTART, it.startTime)
            values.put(CalendarContract.Events.DTEND, it.endTime)
            val uri = it.eventId?.let {
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it)
            }
            // The updated row count is ignored, just like the delete count.
            uri?.let { contentResolver.update(it, values, null, null) }
        }.compose(RxUtils.ioToMainTransformer())
            .subscribe({
            }) { throwable ->
                LOG.e(message = throwable.message)
            }
    }


    /*                                    utils methods                                                  */
    private fun isChangeLang() = resources.configuration.locale.toLanguageTag() != PreferencesProvider.appLang

    private fun configToolbar() {
        setSupportActionBar(toolbarMain)

        // This toolbar button is the only place in this class that calls openPhotoSourceDialog.
        ivAddPhoto.setOnClickListener {
            openPhotoSourceDialog()
        }
    }

    private fun configToggle() {
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbarMain, R.string.open_drawer, R.string.close_drawer
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's open or closed state, which
        // matters after recreation with the drawer open.
        toggle.syncState()
    }

    private fun configNavigationView() {
        navigationView.setNavigationItemSelectedListener(this)
        // Home is marked checked to match the home screen that onCreate shows on a fresh start.
        navigationView.setCheckedItem(R.id.itemHome)

        // The header is inflated in code, so its views are looked up here rather than through the
        // synthetic imports, and are kept in the nullable fields.
        val navigationHeader: View = navigationView.inflateHeaderView(R.layout.main_nav_header)
        ivNavHeaderImage = navigationHeader.findViewById(R.id.ivNavheaderImage)
        tvNavHeaderTitle = navigationHeader.findViewById(R.id.tvNavheaderTitle)
        tvNavHeaderEmail = navigationHeader.findViewById(R.id.tvNavheaderEmail)
    }

    private fun getSchoolInfo() {
        viewModel.getSchools()
    }

    /**
     * With no logo or no thumbnail, loadCircularImage receives a null uri together with
     * R.mipmap.ic_launcher_round.
     */
    private fun setSchoolData(school: School) {
        tvNavHeaderTitle?.text = school.name
        val logo: Logo? = school.logo
        val uri: String? = logo?.thumbnail
        ivNavHeaderImage?.loadCircularImage(uri, R.mipmap.ic_launcher_round)
        PreferencesProvider.schoolName = school.name.toString()
    }

    private fun setUserData() {
        // Only the email goes into the header; with no current user the field keeps its layout
        // text.
        val currentUser: User? = SApp.instance.getCurrentUser()
        currentUser?.let {
            tvNavHeaderEmail?.text = currentUser.email
        }
    }

    /**
     * The title is set on a view with id R.id.toolbar, not on toolbarMain, and only when such a
     * view is found.
     */
    private fun showCustomizeNotification() {
        replaceFragment(CategoryCustomizeFragment.newInstance())
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.item_title_customize)
        }
    }

    /**
     * The drawer screens home, calendar, contacts, photos and more each clear the back stack
     * first, so back from one of them does not return to screens opened before it.
     */
    private fun showHomeScreen() {
        clearFragmentBackStack()
        replaceFragment(HomeFragment.newInstance(), false)
        toolbarMain.setTitle(R.string.item_title_home)
        // rvToolbar is shown only by showPhotoScreen in this class; every other drawer screen
        // hides it.
        rvToolbar.hide()
    }

    /**
     * deletedEventId stays null unless a DELETE_EVENT push reaches this method through
     * getUserAccount.
     */
    private fun showCalendar(deletedEventId: String? = null) {
        clearFragmentBackStack()
        showFragmentFromDrawerMenuItem(CalendarFragment.newInstance(deletedEventId), R.string.item_title_calendar)
        rvToolbar.hide()
    }

    private fun showContacts() {
        clearFragmentBackStack()
        showFragmentFromDrawerMenuItem(ContactFragment.newInstance(), R.string.item_title_contacts)
        rvToolbar.hide()
    }

    private fun showPhotoScreen() {
        clearFragmentBackStack()
        replaceFragment(PhotoFragment.newInstance(), false)
        rvToolbar.show()
        tvToolbarTitle.text = getString(R.string.item_title_photos)
        // Tapping the title scrolls the list with id R.id.recyclerView back to the top. The view
        // is looked up at tap time, so it finds whatever list the layout holds then.
        tvToolbarTitle.setOnClickListener {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager.scrollToPosition(0)
        }
    }

    private fun showMoreScreen() {
        clearFragmentBackStack()
        rvToolbar.hide(true)
        showFragmentFromDrawerMenuItem(MoreFragment.newInstance(), R.string.item_title_more)
    }

    /**
     * photoId is nullable. With a null id the three options get no listeners, so the dialog can
     * only be closed by cancelling it.
     */
    @SuppressLint("InflateParams") private fun openReportPhotoDialog(photoId: Long?) {
        val view = layoutInflater.inflate(R.layout.dialog_photo_report, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val tvInappropriate = view.findViewById<TextView>(R.id.tvInappropriate)
        val tvSpam = view.findViewById<TextView>(R.id.tvSpam)
        val tvOther = view.findViewById<TextView>(R.id.tvOther)

        photoId?.let { id ->
            tvInappropriate.setOnClickListener {
                openCommentFragment(id, PhotoCommentReason.REASON_INAPPROPRIATE_KEY, dialog)
            }
            tvSpam.setOnClickListener {
                openCommentFragment(id, PhotoCommentReason.REASON_SPAM_KEY, dialog)
            }
            tvOther.setOnClickListener {
                openCommentFragment(id, PhotoCommentReason.REASON_OTHER_KEY, dialog)
            }
        }
    }

    /**
     * Shows a notification in a dialog over a blurred activity. The blur is shown before the
     * dialog opens and hidden by the dismiss listener.
     */
    @SuppressLint("InflateParams") private fun showNotificationsDetail(notificationModel: Notification) {
        val builder = AlertDialog.Builder(this)
        val view: View = layoutInflater.inflate(R.layout.item_notification_detail, null)
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tvNotificationsDetailTitle)!!
        val tvMessage: TextView = view.findViewById<TextView>(R.id.tvNotificationsDetailMessage)!!
        val tvSentAt: TextView = view.findViewById<TextView>(R.id.tvNotificationsDetailSentAt)!!
        val vPoint = view.findViewById<View>(R.id.vPoint)
        val tvGrade: TextView = view.findViewById<TextView>(R.id.tvGrade)!!
        tvTitle.text = notificationModel.name
        tvMessage.text = notificationModel.text

        // A null sentAt is displayed as the current time, but changePointViewBackground below
        // still receives the original nullable value.
        val sentAt: DateTime = notificationModel.sentAt ?: DateTime.now()
        val date = getDisplayedDate(sentAt)
        tvSentAt.text = date

        // Only the first category fills the grade line. With no categories the line is empty and
        // the dot gets the cool grey shape.
        tvGrade.text = if (notificationModel.categories.isEmpty()) "" else notificationModel.categories.first().name

        if (notificationModel.categories.isEmpty()) {
            vPoint.setBackgroundResource(R.drawable.shape_oval_cool_grey)
        } else changePointViewBackground(notificationModel.sentAt, vPoint)

        builder.setView(view)
        val dialog: AlertDialog = builder.create()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val blurLayout = findViewById<BlurLayout>(R.id.blBlur)
        // The listener runs on every dismissal, including back presses and outside taps, so the
        // blur never stays visible after the dialog closes.
        dialog.setOnDismissListener { it ->
            blurLayout.hide()
            it.dismiss()
        }
        blurLayout.show()
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionRequest deliver the results of the requests it started to
        // their PermissionResult callbacks.
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun showChangedPhotoScreen(imagePath: String) {
        replaceFragment(ChangedPhotoFragment.newInstance(imagePath))
    }

    private fun showPublishPhotoScreen(photoPath: String) {
        replaceFragment(DescriptionPhotoFragment.newInstance(photoPath))
    }

    private fun showPhotoDetail(photo: Photo) {
        replaceFragment(PhotoDetailFragment.newInstance(photo))
    }

    private fun showCheckedContactsList(title: String) {
        replaceFragment(ContactsByTitleFragment.newInstance(title))
    }

    private fun showNewsletterDetail(newsletter: Newsletter) {
        replaceFragment(NewsletterDetailFragment.newInstance(newsletter))
    }

    private fun showQuickLinks() {
        replaceFragment(QuickLinksFragment.newInstance())
    }

    private fun showNewsletters() {
        replaceFragment(NewsletterFragment.newInstance())
    }

    private fun showNotificationsHistoryScreen() {
        replaceFragment(HistoryFragment.newInstance())
    }

    private fun showChangeDate() {
        replaceFragment(ChangeDateFragment.newInstance())
    }

    private fun showSettingsScreen() {
        replaceFragment(SettingsFragment.newInstance())
    }

    private fun showChangeLanguageFragment() {
        replaceFragment(ChangeLanguageSettingsFragment.newInstance())
    }

    private fun showChangeDateScreen(dateFrom: DateTime?, dateTo: DateTime?) {
        replaceFragment(HistoryFragment.newInstance(dateFrom, dateTo))
    }

    /*                                    showing link method                                                  */

    private fun showPdf(path: String) {
        // The MIME type comes from the path's file extension; a path ending in report.pdf gives
        // extension pdf and type application/pdf, while an unknown extension gives a null type.
        val mime = MimeTypeMap.getSingleton()
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        val type = mime.getMimeTypeFromExtension(ext)
        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.type = type
        pdfIntent.setDataAndType(Uri.parse(path), type)
        pdfIntent.putExtra(Pdf.PDF_PATH_KEY, path)
        pdfIntent.putExtra(Pdf.PDF_PATH_MIMETYPE, type)
        try {
            startActivity(pdfIntent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles that type, the path is opened again as a plain VIEW without a
            // type, so any handler of the Uri, such as a browser, can take it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
        }
    }

    /**
     * Opens the link in a Custom Tab with the app's toolbar color, the default share menu item and
     * a share action button. WebViewFallback is used when no Custom Tabs browser is available.
     */
    private fun showLinkInBrowser(link: String) {
        val toolbarColor = getCompatColor(R.color.rich_electric_blue)
        val shareIcon = getDrawable(R.drawable.ic_share_variant)
        // setActionButton needs a Bitmap, so the share drawable is drawn into one.
        val shareIconBitmap: Bitmap = convertXmlToBitmap(shareIcon)
        val url = Uri.parse(link)

        val actionIntent = Intent()
        actionIntent.action = Intent.ACTION_SEND
        actionIntent.type = General.INTENT_SHARE_LINKS_TYPE
        actionIntent.putExtra(Intent.EXTRA_TEXT, link)
        // The action button sends ACTION_SEND with the link as text. FLAG_UPDATE_CURRENT with the
        // fixed request code replaces the extras of an earlier matching PendingIntent, so each tab
        // shares its own link.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, Request.REQUEST_CUSTOM_TABS, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
            .addDefaultShareMenuItem()
            .setToolbarColor(toolbarColor)
            .setActionButton(shareIconBitmap, link, pendingIntent, true)
            .setShowTitle(true)
            .build()

        // The keep-alive extra asks the browser to keep this app's process alive while the tab is
        // in front.
        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent)
        CustomTabsHelper.openCustomTab(this, customTabsIntent, url, WebViewFallback())
    }

    @SuppressLint("InflateParams")
    private fun openPhotoSourceDialog() {
        // Same transparent-dialog setup as the report dialog; each choice starts its permission
        // request and then dismisses the dialog.
        val view = layoutInflater.inflate(R.layout.dialog_change_photo_source, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val llCameraSource = view.findViewById<LinearLayout>(R.id.llCameraSource)
        val llLibrarySource = view.findViewById<LinearLayout>(R.id.llLibrarySource)

        llCameraSource.setOnClickListener {
            pickImageFromCam()
            dialog.dismiss()
        }

        llLibrarySource.setOnClickListener {
            pickImageFromGallery()
            dialog.dismiss()
        }
    }

    private fun showToolbarActivity() {
        toolbarMain.show()
    }

    private fun hideToolbarActivity() {
        toolbarMain.hide()
    }

    /**
     * Replaces the container using false as the second argument and sets toolbarMain's title from
     * the string resource.
     */
    private fun showFragmentFromDrawerMenuItem(fragment: Fragment, @StringRes toolbarTitle: Int) {
        replaceFragment(fragment, false)
        toolbarMain.setTitle(toolbarTitle)
    }

    private fun convertXmlToBitmap(drawable: Drawable): Bitmap {
        // The bitmap takes the drawable's intrinsic size in pixels; for example a 24dp icon on a
        // 3x density screen gives 72 by 72.
        val bmp: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Bounds must cover the whole canvas, otherwise the drawable draws at its previous bounds,
        // which may be empty.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bmp
    }

    private fun pickImageFromGalleryResult(uri: Uri): String? {
        return FileUtils.getSmartFilePath(this, uri)
    }

    /**
     * Takes the camera's output file, scales it down to General.MAX_SIZE_IMAGE, turns it upright
     * with modifyImageToNormalOrientation and writes the result over the same file. The
     * changed-photo screen opens only when both compressing and saving succeed.
     */
    private fun pickImage(imagePath: String?) {
        // A null or empty path, for example when currentPhotoPath was never set, ends here with no
        // screen.
        if (imagePath != null && imagePath.isNotEmpty()) {
            val newBitmap = ImageUtils.compressImageFromUri(Uri.fromFile(File(imagePath)), maxSize = General.MAX_SIZE_IMAGE)
            newBitmap?.let {
                var imageFile: File? = File(imagePath)
                val saved = ImageUtils.saveBitmap(imageFile, ImageUtils.modifyImageToNormalOrientation(it, imagePath))
                // A failed save clears the file reference so the let below skips navigation.
                if (!saved) imageFile = null
                imageFile?.let {
                    clearFragmentBackStack()
                    showChangedPhotoScreen(it.absolutePath)
                }
            }
        }
    }

    private fun pickImageFromCam() {
        permissionRequest.request(this,
            REQUEST_CODE_CAMERA_PERMISSION, arrayOf(Manifest.permission.CAMERA), object : PermissionResult {
            override fun onPermissionGranted() {
                // The file-creating lambda records the temp file's absolute path in
                // currentPhotoPath as a side effect, before the camera can write to the file. A
                // null intent starts nothing.
                val intent = ImageUtils.createImagePickIntentFromCamera(this@MainActivity, { ImageUtils.createImageFileTemp(this@MainActivity, false)
                    .also { currentPhotoPath = it.absolutePath } }, "com.dalrarel.fileprovider")
                intent?.let { startActivityForResult(it, REQUEST_CODE_PICK_FROM_CAMERA) }
            }
        })
    }

    private fun pickImageFromGallery() {
        permissionRequest.request(this,
            REQUEST_CODE_GALLERY_PERMISSION, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionResult {
            override fun onPermissionGranted() {
                // The picked image comes back as a content Uri in onActivityResult under
                // REQUEST_CODE_PICK_FROM_GALLERY.
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_CODE_PICK_FROM_GALLERY)
            }
        })
    }

    /**
     * Inappropriate and spam reports are sent straight through the view model. Only the other
     * reason opens CommentPhotoFragment for a written comment. The dialog is dismissed in all
     * three cases.
     */
    fun openCommentFragment(photoId: Long, reason: Int, dialog: AlertDialog) {
        dialog.dismiss()
        if (reason != PhotoCommentReason.REASON_OTHER_KEY) viewModel.sendReport(photoId, reason)
        else replaceFragment(CommentPhotoFragment.newInstance(photoId, reason))
    }

    /*                                      calendar                                                    */

    @SuppressLint("CheckResult")
    private fun getCalendarData(deletedEventId: String? = null) {
        // Uses RxPermissions rather than permissionRequest. Its request emits one boolean, true
        // only when both permissions are granted; on denial or error nothing happens.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
            .subscribe({ granted ->
                if (granted) {
                    // With no saved account, the current calendar count is stored before
                    // getUserAccount opens the picker.
                    if (PreferencesProvider.defaultUsersAccount == "") {
                        PreferencesProvider.calendarsSize = getCalendarsSize()
                    }
                    getUserAccount(deletedEventId)
                } else if (!granted) {
                }
            }, {
            })
    }

    private fun getUserAccount(deletedEventId: String? = null) {
        // The picker is shown when no account is saved, or when the number of calendars differs
        // from the count saved with the account.
        // Otherwise the calendar opens directly.
        if (PreferencesProvider.defaultUsersAccount == "" ||
            PreferencesProvider.calendarsSize != getCalendarsSize()) {
            // The picker lists only accounts of the type in R.string.google, with
            // alwaysPromptForAccount false. The chosen name comes back in onActivityResult as
            // KEY_ACCOUNT_NAME.
            startActivityForResult(AccountPicker.newChooseAccountIntent(null, null,
                arrayOf(getString(R.string.google)), false,
                getString(R.string.calendar_account_picker_description), null,
                null, null),
                REQUEST_CODE_CALENDAR_ACCOUNT)
        } else {
            showCalendar(deletedEventId)
        }
    }

    /**
     * Storing the name together with the current calendar count makes later getUserAccount calls
     * skip the picker until the count differs. The calendar then opens without a deleted event id.
     */
    private fun saveChangedAccount(account: String) {
        PreferencesProvider.defaultUsersAccount = account
        PreferencesProvider.calendarsSize = getCalendarsSize()
        showCalendar()
    }
}
