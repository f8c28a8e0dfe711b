/*
 * Signs the user out by clearing stored preferences and the in-memory session, emptying three
 * local tables, then opening the auth screen. The table deletions are subscribed one after
 * another, but doLogout does not wait for any of their results before starting the auth screen.
 */
package com.dalrarel.util

import android.content.Context
import com.dalrarel.SApp
import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.notifications.CategoryRepositoryImpl
import com.dalrarel.database.repositories.notifications.NotificationRepositoryImpl
import com.dalrarel.database.repositories.user.UserRepositoryImpl
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthActivity

object LogoutUtils {
    private const val TAG = "LogoutUtils"

    /**
     * Each repository is fetched from DatabaseModuleImpl on first use, not when the object is
     * loaded.
     */
    private val userRepository: UserRepositoryImpl by lazy { DatabaseModuleImpl.userRepository }
    private val notificationsRepository: NotificationRepositoryImpl by lazy { DatabaseModuleImpl.notificationRepository }
    private val notificationsCategoriesRepository: CategoryRepositoryImpl by lazy { DatabaseModuleImpl.categoryRepository }

    /**
     * The context defaults to the application instance, so callers without an Activity can still
     * log out.
     */
    fun doLogout(context: Context = SApp.instance){
        PreferencesProvider.clearSession()
        SUserSession.clear()
        clearDatabase()
        AuthActivity.start(context)
    }

    /**
     * Each deleteAll has its own subscription, so an error in one does not stop the other two.
     */
    private fun clearDatabase() {
        userRepository.deleteAll()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe({
                    LOG.d(TAG, "success remove user")
                }, {
                    // Errors are only logged, so a failed wipe leaves its rows in place and the
                    // caller is not told.
                    LOG.d(TAG, throwable = it)
                })

        notificationsRepository.deleteAll()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe({
                    LOG.d(TAG, "success remove notification")
                }, {
                    LOG.d(TAG, throwable = it)
                })

        notificationsCategoriesRepository.deleteAll()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe({
                    LOG.d(TAG, "success remove notification categories")
                }, {
                    LOG.d(TAG, throwable = it)
                })
    }
}
