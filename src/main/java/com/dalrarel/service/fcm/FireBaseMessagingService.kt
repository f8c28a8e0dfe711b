/*
 * Turns incoming Firebase push messages into system notifications and uploads new device tokens.
 * onMessageReceived first stores the notification manager in a field, then creates the channel on
 * Android 8.0 and later, and only then builds the notification, so setupChannels and
 * createNotificationIntent both rely on that field being set first. Each notification opens
 * MainActivity with the event name and calendar id as extras, and its id comes from a counter
 * shared across service instances. A new token is sent straight to the server, and failures are
 * only logged.
 */
package com.dalrarel.service.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import com.dalrarel.FireBase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalrarel.R
import com.dalrarel.SApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.UserProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.util.LOG

class FireBaseMessagingService : FirebaseMessagingService() {

    /**
     * Null until the first message arrives, then refreshed on every onMessageReceived call.
     */
    private var notificationManager: NotificationManager? = null

    private val userProvider: UserProviderImpl by lazy { ProviderInjector.getUserProvider() }

    companion object {

        /**
         * Lives in the companion, so ids keep rising across service instances for the life of the
         * process, and the first notification gets id 1.
         */
        private var notificationIdCounter = 0

        /**
         * Removes every notification this app has posted through the application instance, so it
         * works without a running service.
         */
        fun clearNotifications() {
            val notificationManager =
                SApp.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }

    // Only messages carrying an "event" entry produce a notification
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels()
        }

        remoteMessage.data[FireBase.PUSH_DATA_EVENT_KEY]?.let {
            createNotificationIntent(remoteMessage)
        }
    }

    /**
     * The request is fired once, with no network constraint or retry as in the job path, and an
     * error is only logged.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        userProvider.sendDeviceFlag(token, FireBase.DEVICE_FLAG,
            PreferencesProvider.appLang)
            .subscribe(
                { /* do nothing */ },
                { e ->
                    LOG.e(message = e.message)
                }
            )
    }

    private fun createNotificationIntent(remoteMessage: RemoteMessage) {
        val context: Context = this
        val intent = Intent(context, MainActivity::class.java)

        val event = remoteMessage.data[FireBase.PUSH_DATA_EVENT_KEY]
        val calendarId = remoteMessage.data[FireBase.PUSH_DATA_CALENDAR_ID_KEY]

        // Uses the push's own title when present and otherwise the stored school name, rendered
        // bold, e.g. News becomes <b>News</b>.
        val notificationTitle: Spanned = Html.fromHtml(
            "<b>" + (remoteMessage.notification?.title ?: PreferencesProvider.schoolName) + "</b>"
        )

        intent.putExtra(FireBase.NAME, event)
        intent.putExtra(FireBase.ID, calendarId)
        // If MainActivity is already on top, that instance receives this intent instead of a new
        // one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The request code is the id this notification gets below, so each notification keeps its
        // own one-shot PendingIntent and its own extras.
        val pendingIntent = PendingIntent.getActivity(context, notificationIdCounter + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id must match the one registered in setupChannels, or Android 8.0 and later
        // will not show the notification.
        val mBuilder = NotificationCompat.Builder(context, FireBase.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_action_bar)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setContentTitle(notificationTitle)
            .setStyle(NotificationCompat.BigTextStyle())
            .setContentText(remoteMessage.notification?.body)
            .setVibrate(longArrayOf(FireBase.PUSH_VIBRO_INTERVAL, FireBase.PUSH_VIBRO_INTERVAL, FireBase.PUSH_VIBRO_INTERVAL, FireBase.PUSH_VIBRO_INTERVAL))
            .setColorized(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Pre-increment makes the id equal to the request code used above: with the counter at 0
        // both are 1, and the counter ends at 1.
        notificationManager?.notify(++notificationIdCounter, mBuilder.build())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setupChannels() {
        val notificationManager = this.notificationManager ?: return

        val adminChannel: NotificationChannel
        adminChannel = NotificationChannel(FireBase.CHANNEL_ID, FireBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        adminChannel.description = FireBase.CHANNEL_DESCRIPTION
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.enableVibration(true)
        notificationManager.createNotificationChannel(adminChannel)
    }
}
