package com.dalrarel.ui.screens.auth

import com.dalrarel.R
import com.dalrarel.TestApp
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.dalrarel.ui.screens.auth.AuthScreens.started
import com.dalrarel.ui.screens.auth.AuthScreens.waitFor
import com.dalrarel.ui.screens.auth.change_language.ChangeLangFragment
import com.dalrarel.ui.screens.auth.sign_in.SignInFragment
import com.dalrarel.ui.screens.main.MainActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseRoleTest {

    private val server = TestApp.server

    /**
     * Parses the body of the latest request with that method and path as a JSON tree.
     */
    private fun body(method: String, path: String) =
            ObjectMapper().readTree(server.requests.last { it.method == method && it.path == path }.body)

    @Before
    fun setUp() {
        TestApp.awaitDatabase()
        SUserSession.clear()
        PreferencesProvider.clearSession()
        PreferencesProvider.signUpCounter = 0
        server.clearRequests()
    }

    /** The push token is the one the Firebase stand-in made for this install: no test sets it. */
    @Test
    fun parentGetsGuestAccessAndGoesOnToTheLanguage() {
        // With the tutorial not yet shown, saving the role leads to the language screen.
        PreferencesProvider.isTutorialShown = false

        val auth = AuthScreens.saveRole("Oakwood Academy", R.id.btParent)

        AuthScreens.waitForScreen<ChangeLangFragment>(auth)
        val guest = body("POST", "v1/users/guests")
        assertEquals(4, guest["schoolId"].asInt())
        assertEquals(3, guest["role"].asInt())
        assertEquals(guest["guestToken"].asText(), PreferencesProvider.lastGuestToken)
        val device = body("PUT", "v1/devices")
        assertEquals(FirebaseInstanceId.getInstance().token!!, device["token"].asText())
        assertEquals(2, device["type"].asInt())
        // The device is registered with the session token that the guest sign-in stored.
        assertEquals("Bearer ${PreferencesProvider.token}", server.requests.last { it.path == "v1/devices" }.getHeader("Authorization"))
        assertEquals(3, SUserSession.user!!.role)
    }

    @Test
    fun staffGoOnToSignIn() {
        val auth = AuthScreens.saveRole("Riverside Elementary School", R.id.btStaff)

        AuthScreens.waitForScreen<SignInFragment>(auth)
        // Only GET requests were made, so choosing staff writes nothing to the server.
        assertEquals(emptyList<String>(), server.requests.filter { it.method != "GET" }.map { it.path })
    }

    @Test
    fun aGuestTokenIsKeptPerSchoolAndRoleAndNewOnesAreCounted() {
        // With the tutorial already shown, a saved role starts MainActivity instead.
        PreferencesProvider.isTutorialShown = true

        val first = AuthScreens.saveRole("Lakeview Elementary School", R.id.btStudent)
        waitFor { started(first) != null }
        val studentToken = body("POST", "v1/users/guests")["guestToken"].asText()
        val counter = PreferencesProvider.signUpCounter

        // The same school and role signs in with the same token and counts nothing.
        val again = AuthScreens.saveRole("Lakeview Elementary School", R.id.btStudent)
        waitFor { started(again) != null }
        assertEquals(MainActivity::class.java.name, started(again)!!.component!!.className)
        assertEquals(studentToken, body("POST", "v1/users/guests")["guestToken"].asText())
        assertEquals(counter, PreferencesProvider.signUpCounter)

        // A third new guest token brings the warning, which resets the counter.
        PreferencesProvider.signUpCounter = 2
        // Passing the current dialog lets waitForDialog ignore any dialog that is already showing.
        val before = AuthScreens.latestDialog()
        val parent = AuthScreens.saveRole("Lakeview Elementary School", R.id.btParent)
        assertEquals(parent.getString(R.string.multiple_sign_in_warning), AuthScreens.waitForDialog(before))
        assertNotEquals(studentToken, body("POST", "v1/users/guests")["guestToken"].asText())
        assertEquals(0, PreferencesProvider.signUpCounter)
        // Nothing is started until the warning is confirmed.
        assertEquals(null, started(parent))
        AuthScreens.clickDialog()
        waitFor { started(parent) != null }
        assertEquals(MainActivity::class.java.name, started(parent)!!.component!!.className)
    }
}
