/*
 * Implements DatabaseModule as a process-wide object whose getters return repository objects.
 * Every access to a property therefore returns the same instance, and nothing is constructed here.
 * Each getter's type is inferred from the object it returns, which narrows the interface type to
 * the concrete one. Code that holds DatabaseModuleImpl directly sees the concrete types, while
 * code that holds DatabaseModule sees only the interfaces.
 */
package com.dalrarel.database

import com.dalrarel.database.repositories.calendar.EventRepositoryImpl
import com.dalrarel.database.repositories.category_customize.CategoryCustomizeRepositoryImpl
import com.dalrarel.database.repositories.contact.ContactRepositoryImpl
import com.dalrarel.database.repositories.guest.GuestRepositoryImpl
import com.dalrarel.database.repositories.link.LinkRepositoryImpl
import com.dalrarel.database.repositories.newsletter.NewsletterRepositoryImpl
import com.dalrarel.database.repositories.notifications.CategoryRepositoryImpl
import com.dalrarel.database.repositories.notifications.NotificationRepositoryImpl
import com.dalrarel.database.repositories.photo.PhotoRepositoryImpl
import com.dalrarel.database.repositories.schools.LogoRepositoryImpl
import com.dalrarel.database.repositories.schools.SchoolRepositoryImpl
import com.dalrarel.database.repositories.user.UserRepositoryImpl

object DatabaseModuleImpl : DatabaseModule {

    /**
     * To swap in a different implementation, change only the getter's right-hand side, as long as
     * the new value is still a subtype of UserRepository.
     */
    override val userRepository get() = UserRepositoryImpl
    override val guestRepository get() = GuestRepositoryImpl
    override val notificationRepository get() = NotificationRepositoryImpl
    override val categoryRepository get() = CategoryRepositoryImpl
    override val customizeCategoryRepository get() = CategoryCustomizeRepositoryImpl
    override val schoolRepository get() = SchoolRepositoryImpl
    override val logoRepository get() = LogoRepositoryImpl
    override val eventRepository get() = EventRepositoryImpl
    override val linkRepository get() = LinkRepositoryImpl
    override val photoRepository get() = PhotoRepositoryImpl
    override val newsletterRepository get() = NewsletterRepositoryImpl
    override val contactRepository get() = ContactRepositoryImpl
}
