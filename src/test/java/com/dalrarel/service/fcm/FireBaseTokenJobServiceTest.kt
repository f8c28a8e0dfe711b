package com.dalrarel.service.fcm

import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import io.reactivex.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
class FireBaseTokenJobServiceTest {

    // The push token is kept by the JVM, not by the test's application.
    private val pushToken = FirebaseInstanceId.getInstance().token

    @After
    fun tearDown() {
        // Puts back the token read when the test started, so later tests in the same JVM see it
        // unchanged.
        FirebaseInstanceId.getInstance().token = pushToken
    }

    @Before
    fun setUp() {
        TestApp.server.clearRequests()
        TestApp.awaitDatabase()
        SUserSession.clear()
        PreferencesProvider.clearSession()
    }

    private fun refresh(token: String) {
        FirebaseInstanceId.getInstance().token = token
        Robolectric.buildService(FireBaseInstanceIDService::class.java).create().get().onTokenRefresh()
    }

    private fun devices() = TestApp.server.requests.filter { it.path == "v1/devices" }

    @Test
    fun aRefreshedTokenIsSentThroughTheJobWhenSignedIn() {
        ProviderInjector.getUserProvider().login("ben.carter@riverside.test", "Ben2024!").subscribeOn(Schedulers.io()).blockingFirst()
        refresh("token-refreshed")

        TestApp.waitUntil { devices().isNotEmpty() }
        val body = devices().single().body
        assertTrue(body, body.contains("\"token\":\"token-refreshed\"") && body.contains("\"type\":2"))
    }

    @Test
    fun withoutASessionOrATokenTheJobSendsNothing() {
        // The first refresh has no session; the second, after sign-in, has an empty token, and
        // neither may send anything.
        refresh("token-anonymous")
        ProviderInjector.getUserProvider().login("ben.carter@riverside.test", "Ben2024!").subscribeOn(Schedulers.io()).blockingFirst()
        refresh("")

        // There is no event to wait for, so the test gives the job a fixed half second before
        // checking that no request was made.
        Thread.sleep(500)
        assertEquals(0, devices().size)
    }
}
