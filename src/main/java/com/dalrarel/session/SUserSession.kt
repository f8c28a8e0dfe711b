package com.dalrarel.session

import com.dalrarel.models.user.User

/**
 * The signed-in user and the tokens of the current session. One session exists per process;
 * PreferencesProvider.saveSession stores it so that it can be rebuilt on the next start.
 */
object SUserSession {

    var user: User? = null

    var token: String? = null

    /**
     * Expiry values are kept as the server sends them.
     */
    var tokenExpA: String? = null

    var refreshToken: String? = null

    var refreshTokenExpAt: String? = null

    fun newSession(user: User?, token: String?, tokenExpA: String?, refreshToken: String?, refreshTokenExpAt: String?) {
        this.user = user
        this.token = token
        this.tokenExpA = tokenExpA
        this.refreshToken = refreshToken
        this.refreshTokenExpAt = refreshTokenExpAt
    }

    /**
     * Forgets the user and tokens in memory; the stored ones are cleared by PreferencesProvider.
     */
    fun clear() = newSession(null, null, null, null, null)
}
