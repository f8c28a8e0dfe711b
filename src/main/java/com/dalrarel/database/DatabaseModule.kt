/*
 * Groups the twelve repository accessors that callers use, so they can depend on this interface
 * instead of on concrete classes. DatabaseModuleImpl implements it by returning a single object
 * for each accessor.
 */
package com.dalrarel.database

import com.dalrarel.database.repositories.calendar.EventRepository
import com.dalrarel.database.repositories.category_customize.CategoryCustomizeRepository
import com.dalrarel.database.repositories.contact.ContactRepository
import com.dalrarel.database.repositories.guest.GuestRepository
import com.dalrarel.database.repositories.link.LinkRepository
import com.dalrarel.database.repositories.newsletter.NewsletterRepository
import com.dalrarel.database.repositories.notifications.CategoryRepository
import com.dalrarel.database.repositories.notifications.NotificationRepository
import com.dalrarel.database.repositories.photo.PhotoRepository
import com.dalrarel.database.repositories.schools.LogoRepository
import com.dalrarel.database.repositories.schools.SchoolRepository
import com.dalrarel.database.repositories.user.UserRepository

interface DatabaseModule {
    val userRepository: UserRepository
    val guestRepository: GuestRepository
    val notificationRepository: NotificationRepository
    /**
     * This category repository comes from the notifications package, next to
     * NotificationRepository. It is separate from the customize-category repository below.
     */
    val categoryRepository: CategoryRepository
    val customizeCategoryRepository: CategoryCustomizeRepository
    val schoolRepository: SchoolRepository
    val logoRepository: LogoRepository
    val eventRepository: EventRepository
    val linkRepository: LinkRepository
    val photoRepository: PhotoRepository
    /**
     * Newsletter data spans three tables in SDatabase, but only one repository is exposed for it
     * here.
     */
    val newsletterRepository: NewsletterRepository
    val contactRepository: ContactRepository
}
