package com.dalrarel

import android.os.Looper
import com.dalrarel.database.DatabaseCreator
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.fasterxml.jackson.databind.node.ArrayNode
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * What the tests share: one stand-in server for the whole run (the app's network module reads
 * app.endpoint once, on first use), and waiting for work that the app runs on other threads.
 */
object TestApp {

    val server: StubServer = StubServer().start().also { System.setProperty("app.endpoint", it.baseUrl) }

    /**
     * Runs the main looper until [done] holds, while Rx and Room work on their own threads.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** One of the stand-in server's lists, for a test that adds rows to it (and takes them out again). */
    fun serverList(name: String) = server.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(server) as ArrayNode

    /** SApp builds the database on a computation thread. */
    fun awaitDatabase() = waitUntil { runCatching { DatabaseCreator.database }.isSuccess }

    /**
     * A fresh sign-in of Ben (staff, school 1) through the app's own provider, in English: the
     * session, preferences and language outlive a test in the app's objects.
     */
    fun signInAsBen() {
        SUserSession.clear()
        PreferencesProvider.clearSession()
        PreferencesProvider.appLang = "en"
        awaitDatabase()
        ProviderInjector.getUserProvider().login("ben.carter@riverside.test", "Ben2024!")
                .subscribeOn(Schedulers.io()).blockingFirst()
    }
}
