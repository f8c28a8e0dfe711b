package com.dalrarel.network

import com.dalrarel.BuildConfig
import com.dalrarel.SApp
import com.dalrarel.network.api.CalendarApi
import com.dalrarel.network.api.CategoryCustomizeApi
import com.dalrarel.network.api.ContactApi
import com.dalrarel.network.api.LinkApi
import com.dalrarel.network.api.NewsletterApi
import com.dalrarel.network.api.NotificationsApi
import com.dalrarel.network.api.PhotoApi
import com.dalrarel.network.api.SchoolsApi
import com.dalrarel.network.api.UserApi
import com.dalrarel.network.modules.CalendarModuleImpl
import com.dalrarel.network.modules.CategoryCustomizeModuleImpl
import com.dalrarel.network.modules.ContactModuleImpl
import com.dalrarel.network.modules.LinkModuleImpl
import com.dalrarel.network.modules.NewsletterModuleImpl
import com.dalrarel.network.modules.NotificationsModuleImpl
import com.dalrarel.network.modules.PhotoModuleImpl
import com.dalrarel.network.modules.SchoolsModuleImpl
import com.dalrarel.network.modules.UserModuleImpl
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.session.SUserSession
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.joda.JodaModule
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Builds the REST client on first use and hands out one module per API.
 */
object SNetworkModule {

    private const val AUTHORIZATION = "Authorization"

    /**
     * Also reads the server's error bodies (NetworkErrorUtils). Dates come as ISO-8601 strings.
     */
    val mapper: ObjectMapper = ObjectMapper()
            .registerModule(JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    private val retrofit: Retrofit by lazy {
        // The setting app.endpoint points the app at another server than the built-in one.
        val endpoint = System.getProperty("app.endpoint") ?: BuildConfig.ENDPOINT
        val client = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain -> chain.proceed(withToken(chain.request(), currentToken())) })
                .authenticator { _, response -> refreshSession(response) }
                .build()
        Retrofit.Builder()
                // The API paths are relative, so the base has to end with a slash.
                .baseUrl(if (endpoint.endsWith("/")) endpoint else "$endpoint/")
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    private val userModule = lazy { UserModuleImpl(retrofit.create(UserApi::class.java)) }

    val schoolsModule by lazy { SchoolsModuleImpl(retrofit.create(SchoolsApi::class.java)) }

    val notificationsModule by lazy { NotificationsModuleImpl(retrofit.create(NotificationsApi::class.java)) }

    val photoModule by lazy { PhotoModuleImpl(retrofit.create(PhotoApi::class.java)) }

    val contactModule by lazy { ContactModuleImpl(retrofit.create(ContactApi::class.java)) }

    private val categoryCustomizeModule = lazy { CategoryCustomizeModuleImpl(retrofit.create(CategoryCustomizeApi::class.java)) }

    private val calendarModule = lazy { CalendarModuleImpl(retrofit.create(CalendarApi::class.java)) }

    private val linkModule = lazy { LinkModuleImpl(retrofit.create(LinkApi::class.java)) }

    private val newsletterModule = lazy { NewsletterModuleImpl(retrofit.create(NewsletterApi::class.java)) }

    fun getUserModule() = userModule.value

    fun getCategoryCustomizeModule() = categoryCustomizeModule.value

    fun getCalendarModule() = calendarModule.value

    fun getLinkModule() = linkModule.value

    fun getNewsletterModule() = newsletterModule.value

    /**
     * The in-memory session first; the stored token covers a process that has not rebuilt it yet.
     */
    private fun currentToken() = SUserSession.token?.takeIf { it.isNotEmpty() } ?: PreferencesProvider.token

    private fun withToken(request: Request, token: String?): Request =
            if (token.isNullOrEmpty()) request else request.newBuilder().header(AUTHORIZATION, "Bearer $token").build()

    /**
     * Called by OkHttp on a 401: gets a new session with the refresh token, saves it as a login
     * does and repeats the call once with the new token. A null answer hands the 401 on.
     */
    @Synchronized
    private fun refreshSession(response: Response): Request? {
        val request = response.request()
        // The refresh call itself, a repeated call and a caller without a refresh token get no refresh.
        if (request.method() == "PUT" && request.url().encodedPath().endsWith("v1/users/auth")
                || response.priorResponse() != null || PreferencesProvider.refreshToken.isEmpty()) {
            return null
        }
        // Another call may have refreshed the session while this one waited.
        val token = currentToken()
        if (request.header(AUTHORIZATION) == "Bearer $token") {
            val session = runCatching { getUserModule().refreshToken().blockingFirst() }.getOrNull() ?: return null
            SApp.instance.setCurrentSession(session)
            session.user?.let { SApp.instance.saveCurrentSession() }
        }
        return withToken(request, currentToken())
    }
}
