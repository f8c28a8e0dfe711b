package com.dalrarel.network

import com.dalrarel.TestApp
import com.dalrarel.network.api.SchoolsApi
import com.dalrarel.network.exceptions.ApiException
import com.dalrarel.network.exceptions.NoNetworkException
import com.dalrarel.network.exceptions.ServerException
import com.dalrarel.network.modules.SchoolsModuleImpl
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.session.SUserSession
import com.sun.net.httpserver.HttpServer
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    companion object {
        /**
         * Touching TestApp starts the shared server and sets app.endpoint before any network call
         * in this class.
         */
        private val server = TestApp.server
    }

    /**
     * A getter, so each use asks the injector again rather than keeping one provider.
     */
    private val userProvider get() = ProviderInjector.getUserProvider()

    @Before
    fun setUp() {
        SUserSession.clear()
        PreferencesProvider.clearSession()
        // The user repository needs the database, which SApp builds on another thread.
        TestApp.awaitDatabase()
    }

    @Test
    fun loginStoresTheSessionAndSendsItsToken() {
        val user = userProvider.login("ben.carter@riverside.test", "Ben2024!").await()

        assertEquals(2L, user.id)
        assertNotEquals("", PreferencesProvider.token)
        assertEquals(SUserSession.token, PreferencesProvider.token)
        assertEquals(2L, PreferencesProvider.userId)
        assertEquals("Ben", userProvider.loadLocal(2L).await().firstName)
        // v1/schools/me answers only with the session's token.
        server.clearRequests()
        assertEquals("Riverside Elementary School", SNetworkModule.schoolsModule.getSchoolInfo().await().name)
        assertEquals("Bearer ${PreferencesProvider.token}", server.requests.single().getHeader("Authorization"))
    }

    @Test
    fun rejectedTokenIsRefreshedAndTheCallRepeated() {
        userProvider.login("ben.carter@riverside.test", "Ben2024!").await()
        val oldRefreshToken = PreferencesProvider.refreshToken
        // A token the server will reject, while the refresh token from the login stays valid.
        SUserSession.token = "stale"
        server.clearRequests()

        assertEquals("Riverside Elementary School", SNetworkModule.schoolsModule.getSchoolInfo().await().name)

        val requests = server.requests
        // The first call fails, PUT v1/users/auth refreshes the session, and the same call is
        // repeated with the new token.
        assertEquals(listOf("GET v1/schools/me", "PUT v1/users/auth", "GET v1/schools/me"), requests.map { "${it.method} ${it.path}" })
        assertEquals("Bearer ${SUserSession.token}", requests[2].getHeader("Authorization"))
        assertEquals(SUserSession.token, PreferencesProvider.token)
        // The refresh also replaces the stored refresh token.
        assertNotEquals(oldRefreshToken, PreferencesProvider.refreshToken)
    }

    @Test
    fun serverErrorsReachTheCaller() {
        // Here await is TestObserver's, blocking until the login stream ends; its first error is
        // cast to ApiException.
        val error = userProvider.login("ben.carter@riverside.test", "wrong").test().await().errors()[0] as ApiException

        assertEquals(422, error.statusCode)
        assertEquals("Wrong email or password", error.errors!![0].message)
        // The exception's own message is the first error message from the response.
        assertEquals("Wrong email or password", error.message)
    }

    @Test
    fun serverFailureBecomesServerException() {
        // Port 0 picks a free port; a length of -1 sends the 503 with no body.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
            start()
        }
        try {
            schoolsModule("http://127.0.0.1:${failing.address.port}/").getSchools(30, 0, null).test().await()
                    .assertError(ServerException::class.java)
        } finally {
            failing.stop(0)
        }
    }

    @Test
    fun noConnectionBecomesNoNetworkException() {
        // The socket is opened on a free port and closed again by use, so nothing listens there
        // when the call is made.
        val closedPort = ServerSocket(0).use { it.localPort }

        schoolsModule("http://127.0.0.1:$closedPort/").getSchools(30, 0, null).test().await()
                .assertError(NoNetworkException::class.java)
    }

    // Room refuses the main thread, so the calls run on io as the screens' ioToMain does.
    private fun <T> Flowable<T>.await(): T = subscribeOn(Schedulers.io()).blockingFirst()

    /**
     * A Retrofit of its own, so the base URL can be a local test address; it uses the app's mapper
     * and the RxJava2 adapter.
     */
    private fun schoolsModule(baseUrl: String) = SchoolsModuleImpl(Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(JacksonConverterFactory.create(SNetworkModule.mapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(SchoolsApi::class.java))
}
