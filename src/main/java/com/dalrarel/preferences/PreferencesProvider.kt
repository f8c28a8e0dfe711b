package com.dalrarel.preferences

import com.dalrarel.Language
import com.dalrarel.Preferences
import com.dalrarel.SApp
import com.dalrarel.session.SUserSession
import com.securepreferences.SecurePreferences

/**
 * Object [PreferencesProvider] responsible for providing and saving user
 * session parameters to the preferences.
 */
object PreferencesProvider {
    /**
     * Preference instances that provides access to preferences
     * and helps to change them.
     */
    private val preferences: SecurePreferences

    /**
     * Saves data of signed in user to the preferences.
     * @param[session] Session object that represents signed in user.
     */
    fun saveSession(session: SUserSession) {
        // -1 (invalid id) when there is no user or no user id.
        val userId = session.user?.id ?: Preferences.DEFAULT_LONG_VALUE
        // All fields go in one editor, so commit() stores them together and blocks until written.
        // A missing user is stored as -1, matching the userId getter's default.
        preferences.edit().putLong(Preferences.USER_ID, userId).putString(Preferences.TOKEN, session.token)
                .putString(Preferences.TOKEN_EXP_A, session.tokenExpA).putString(Preferences.REFRESH_TOKEN, session.refreshToken)
                .putString(Preferences.REFRESH_TOKEN_EXP_AT, session.refreshTokenExpAt).commit()
    }

    /**
     * Clears data connected to saved user session.
     */
    fun clearSession() {
        // FIRST_OPEN is removed, so isFirstOpen reads true again after this. UNIQUE_ID,
        // TUTORIAL_SHOWN, SIGN_UP_COUNTER, LAST_GUEST_TOKEN and CALENDARS_SIZE are not removed and
        // survive sign-out.
        preferences.edit().remove(Preferences.USER_ID).remove(Preferences.TOKEN).remove(Preferences.REFRESH_TOKEN)
                .remove(Preferences.FIRST_OPEN).remove(Preferences.FIRST_CALENDAR_OPEN).remove(Preferences.USER_ACCOUNT)
                .remove(Preferences.SCHOOL_NAME).commit()
    }

    /**
     * User id of signed in user.
     * Could be used instead of accesing user object stored in [SUserSession] instance.
     * Default value is -1 (invalid id).
     */
    var userId: Long
        get() = preferences.getLong(Preferences.USER_ID, Preferences.DEFAULT_LONG_VALUE)
        set(value) {
            // Writes bypass saveSession, so this value can differ from the in-memory session user
            // until the next saveSession call.
            preferences.edit().putLong(Preferences.USER_ID, value).commit()
        }

    /**
     * Current token.
     * Default value is empty String.
     */
    var token: String
        get() = preferences.getString(Preferences.TOKEN, "") ?: ""
        set(value) {
            preferences.edit().putString(Preferences.TOKEN, value).commit()
        }

    /**
     * Refresh token for the current user.
     * Default value is empty String.
     */
    var refreshToken: String
        get() = preferences.getString(Preferences.REFRESH_TOKEN, "") ?: ""
        set(value) {
            preferences.edit().putString(Preferences.REFRESH_TOKEN, value).commit()
        }

    /**
     * Date and time as a [String] after which refresh token is not usable.
     * Default value is empty String.
     */
    var refreshTokenExpAt: String
        get() = preferences.getString(Preferences.REFRESH_TOKEN_EXP_AT, "") ?: ""
        set(value) {
            preferences.edit().putString(Preferences.REFRESH_TOKEN_EXP_AT, value).commit()
        }

    /**
     * Date and time as a [String] after which current token is not usable.
     * Default value is empty String.
     */
    var tokenExpA: String
        get() = preferences.getString(Preferences.TOKEN_EXP_A, "") ?: ""
        set(value) {
            preferences.edit().putString(Preferences.TOKEN_EXP_A, value).commit()
        }

    /**
     * School name of multiple username (account name).
     * Default value is empty String.
     */
    var schoolName: String
        get() = preferences.getString(Preferences.SCHOOL_NAME, "") ?: ""
        set(value) {
            preferences.edit().putString(Preferences.SCHOOL_NAME, value).commit()
        }

    /**
     * Unique id of the phone.
     * Default value is empty String.
     */
    var uniquePhoneId: String
        get() = preferences.getString(Preferences.UNIQUE_ID, "") ?: ""
        set(value) {
            // clearSession never removes this key, so the id is kept across sign-outs.
            preferences.edit().putString(Preferences.UNIQUE_ID, value).commit()
        }

    /**
     * Default username account with which user has logged in.
     * Default value is empty String.
     */
    var defaultUsersAccount: String
        get() = preferences.getString(Preferences.USER_ACCOUNT, "") ?: ""
        set(value) {
            // Removed by clearSession together with SCHOOL_NAME.
            preferences.edit().putString(Preferences.USER_ACCOUNT, value).commit()
        }

    /**
     * Number of calendars that is used for displaying for bottom menu.
     * Default value is -1, which is not a valid calendars size.
     */
    var calendarsSize: Long
        get() = preferences.getLong(Preferences.CALENDARS_SIZE, Preferences.DEFAULT_LONG_VALUE)
        set(value) {
            // Callers must treat -1 as "unknown", never as a count.
            preferences.edit().putLong(Preferences.CALENDARS_SIZE, value).commit()
        }

    /**
     * Flag that is responsible for redirecting current fragment to another.
     * Default value is false.
     */
    var isOpenEventsFromMenu: Boolean
        get() = preferences.getBoolean(Preferences.OPEN_EVENTS_FROM_MENU, false)
        set(value) {
            preferences.edit().putBoolean(Preferences.OPEN_EVENTS_FROM_MENU, value).commit()
        }

    /**
     * Flag that is responsible to check out if application
     * is open for the first time.
     * Default value is true.
     */
    var isFirstOpen: Boolean
        get() = preferences.getBoolean(Preferences.FIRST_OPEN, true)
        set(value) {
            // Reset to true by clearSession, since that removes the key.
            preferences.edit().putBoolean(Preferences.FIRST_OPEN, value).commit()
        }

    /**
     * Flag responsible for checking if tutorial was shown.
     * Default value is false.
     */
    var isTutorialShown: Boolean
        get() = preferences.getBoolean(Preferences.TUTORIAL_SHOWN, false)
        set(value) {
            preferences.edit().putBoolean(Preferences.TUTORIAL_SHOWN, value).commit()
        }

    /**
     * Counter of sign ups.
     * Default value is 0.
     */
    var signUpCounter: Int
        get() = preferences.getInt(Preferences.SIGN_UP_COUNTER, 0)
        set(value) {
            // Not reset by clearSession, so the count accumulates across sessions.
            preferences.edit().putInt(Preferences.SIGN_UP_COUNTER, value).commit()
        }

    /**
     * Guest access token that was last used.
     * Default value is empty string.
     */
    var lastGuestToken: String
        get() = preferences.getString(Preferences.LAST_GUEST_TOKEN, "") ?: ""
        set(value) {
            // Kept after clearSession.
            preferences.edit().putString(Preferences.LAST_GUEST_TOKEN, value).commit()
        }

    /**
     * Language of the application, "en" for english.
     * Default value is "en".
     */
    var appLang: String
        get() = preferences.getString(Preferences.LAST_EVENT_ID, Language.ENGLISH) ?: Language.ENGLISH
        set(value) {
            // The value is stored under "LAST_EVENT_ID", so anything else using that key shares
            // this value.
            preferences.edit().putString(Preferences.LAST_EVENT_ID, value).commit()
        }

    // Initialize preferences.
    init {
        // Runs once on first access to this object, so SApp.securePrefs must already be usable by
        // then.
        preferences = SApp.securePrefs
    }
}
