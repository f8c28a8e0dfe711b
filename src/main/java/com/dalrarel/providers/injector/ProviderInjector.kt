/*
 * Hands out the app's data providers. Each getter returns a Kotlin object declaration, so every
 * call to the same getter yields the same shared instance rather than a new one. The Firebase
 * services below take their user provider from here inside lazy properties.
 */
package com.dalrarel.providers.injector

import com.dalrarel.providers.CalendarProviderImpl
import com.dalrarel.providers.CategoryCustomizeProviderImpl
import com.dalrarel.providers.ContactProviderImpl
import com.dalrarel.providers.LinkProviderImpl
import com.dalrarel.providers.NewsletterProviderImpl
import com.dalrarel.providers.NotificationsProviderImpl
import com.dalrarel.providers.PhotoProviderImpl
import com.dalrarel.providers.SchoolsProviderImpl
import com.dalrarel.providers.UserProviderImpl

/**
 * Injector for Providers classes.
 */
object ProviderInjector {

    fun getUserProvider() : UserProviderImpl = UserProviderImpl

    fun getNotificationsProvider() : NotificationsProviderImpl = NotificationsProviderImpl

    fun getSchoolsProvider() : SchoolsProviderImpl = SchoolsProviderImpl

    fun getCategoryCustomizeProvider() : CategoryCustomizeProviderImpl = CategoryCustomizeProviderImpl

    fun getCalendarProvider() : CalendarProviderImpl = CalendarProviderImpl

    fun getLinkProvider() : LinkProviderImpl = LinkProviderImpl

    fun getPhotoProvider() : PhotoProviderImpl = PhotoProviderImpl

    fun getNewsletterProvider() : NewsletterProviderImpl = NewsletterProviderImpl

    fun getContactProvider() : ContactProviderImpl = ContactProviderImpl
}
