/*
 * Application class that sets up app-wide state at startup and holds the current user session.
 * onCreate publishes the instance and secure preferences through the companion object, then
 * creates the database, starts crash reporting, stores the device id and registers an account
 * listener. The top-level helpers at the end read resources through that instance, so they work
 * only after onCreate has run. getCurrentUser takes the user from the session and, if none is set,
 * restores it through the user provider and rebuilds the session from the stored tokens.
 */
package com.dalrarel

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import android.support.multidex.MultiDex

import com.crashlytics.android.Crashlytics
import com.dalrarel.database.DatabaseCreator
import com.dalrarel.models.user.User
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.service.fcm.FireBaseMessagingService
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.main.calendar.AccountsUpdateListener
import com.dalrarel.util.LogoutUtils
import com.securepreferences.SecurePreferences

import io.fabric.sdk.android.Fabric

class SApp : Application() {

    /**
     * Starts as the SUserSession object itself; setCurrentSession ignores null, so this field
     * never holds null.
     */
    private var currentSession = SUserSession

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install must run here, before classes outside the primary dex are loaded.
        MultiDex.install(this)
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()
        // Set first, because the ANDROID_ID read below and the top-level helpers go through
        // instance.
        instance = this
        securePrefs = getSharedPreferences()
        DatabaseCreator.createDb(this)
        Fabric.with(this, Crashlytics())
        // Reading ANDROID_ID is what the HardwareIds lint suppression on onCreate covers.
        PreferencesProvider.uniquePhoneId = Settings.Secure.getString(instance.contentResolver,
                Settings.Secure.ANDROID_ID)
        initAccountManager()
    }

    fun setCurrentSession(session: SUserSession?) {
        session?.let {
            currentSession = it
        }
    }

    fun saveCurrentSession() = PreferencesProvider.saveSession(currentSession)
    fun getCurrentSession() = currentSession
    fun setCurrentUser(user: User) {
        currentSession.user = user
    }

    /**
     * Also true when no user can be found at all, since a null user yields a null firstLoginAt.
     */
    fun isFirstLogin() = getCurrentUser()?.firstLoginAt == null

    fun getCurrentUser(): User? {
        var user = currentSession.user
        if (user == null) {
            // blockingFirst(null) blocks the calling thread until the first emission and returns
            // null if the source completes empty.
            user = ProviderInjector.getUserProvider().tryToRestoreCurrentUser().blockingFirst(null)
            user?.let {
                // newSession is called on the SUserSession object, and that same object then
                // becomes the current session, filled with the stored tokens and expiry times.
                SUserSession.newSession(it,
                        PreferencesProvider.token,
                        PreferencesProvider.tokenExpA,
                        PreferencesProvider.refreshToken,
                        PreferencesProvider.refreshTokenExpAt)
                setCurrentSession(SUserSession)
            }
        }
        return user
    }

    /**
     * Runs the logout work, then clears shown notifications, then drops the saved session.
     */
    fun onLogout() {
        LogoutUtils.doLogout()
        FireBaseMessagingService.clearNotifications()
        PreferencesProvider.clearSession()
    }

    /**
     * Creates the SecurePreferences store that onCreate assigns to securePrefs.
     */
    private fun getSharedPreferences() = SecurePreferences(this, "<PREFERENCES_PASSWORD>", "prefs.owner@mail.example")

    private fun initAccountManager() {
        // A null handler delivers callbacks on the main thread, and false skips an immediate
        // callback with the current accounts.
        AccountManager.get(this)
                .addOnAccountsUpdatedListener(AccountsUpdateListener(), null, false)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SApp
            private set
        /**
         * Unlike instance, this has a public setter.
         */
        lateinit var securePrefs: SecurePreferences
    }
}

/**
 * Formats through the application context; for example getStringApp(id, 3) fills the string's
 * first placeholder with 3.
 */
internal fun getStringApp(@StringRes stringId: Int, vararg formatArgs: Any): String = SApp.instance.getString(stringId, *formatArgs)

/**
 * Returns the dimension in whole pixels, as Resources.getDimensionPixelSize rounds it.
 */
internal fun getDimensionPixelSizeApp(@DimenRes dimenRes: Int) = SApp.instance.resources.getDimensionPixelSize(dimenRes)
