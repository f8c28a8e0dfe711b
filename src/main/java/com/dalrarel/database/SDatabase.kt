/*
 * Declares the Room schema: fourteen entity tables, the schema version and a shared type
 * converter. It also declares fourteen abstract DAO accessors, one matching each entity, which
 * Room implements in generated code. DatabaseCreator builds the single instance of this class.
 */
package com.dalrarel.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.dalrarel.database.converters.DateTypeConverter
import com.dalrarel.database.dao.calendar.EventDao
import com.dalrarel.database.dao.category_customize.CategoryCustomizeDao
import com.dalrarel.database.dao.contact.ContactDao
import com.dalrarel.database.dao.guest.GuestAccessInfoDao
import com.dalrarel.database.dao.link.LinkDao
import com.dalrarel.database.dao.newsletter.NewsletterDao
import com.dalrarel.database.dao.newsletter.NewslettersLinkDao
import com.dalrarel.database.dao.newsletter.NewslettersPhotoDao
import com.dalrarel.database.dao.notifications.CategoryDao
import com.dalrarel.database.dao.notifications.NotificationDao
import com.dalrarel.database.dao.photo.PhotoDao
import com.dalrarel.database.dao.schools.LogoDao
import com.dalrarel.database.dao.schools.SchoolDao
import com.dalrarel.database.dao.user.UserDao
import com.dalrarel.database.tables.calendar.EventDb
import com.dalrarel.database.tables.category_customize.CategoryCustomizeDb
import com.dalrarel.database.tables.contact.ContactDb
import com.dalrarel.database.tables.guest.GuestAccessInfoDb
import com.dalrarel.database.tables.link.LinkDb
import com.dalrarel.database.tables.newsletters.NewsletterDb
import com.dalrarel.database.tables.newsletters.NewslettersLinkDb
import com.dalrarel.database.tables.newsletters.NewslettersPhotoDb
import com.dalrarel.database.tables.notifications.CategoryDb
import com.dalrarel.database.tables.notifications.NotificationDb
import com.dalrarel.database.tables.photo.PhotoDb
import com.dalrarel.database.tables.schools.LogoDb
import com.dalrarel.database.tables.schools.SchoolDb
import com.dalrarel.database.tables.user.UserDb

/**
 * DatabaseCreator builds with fallbackToDestructiveMigration and registers no migrations. Raising
 * this version after a schema change therefore drops and recreates all tables, and the stored rows
 * are lost. Changing an entity without raising the version makes Room fail when it opens the
 * existing database file.
 */
@Database(entities = [UserDb::class, GuestAccessInfoDb::class, NotificationDb::class, CategoryDb::class,
    SchoolDb::class, LogoDb::class, CategoryCustomizeDb::class, EventDb::class, LinkDb::class, PhotoDb::class,
    NewsletterDb::class, NewslettersLinkDb::class, NewslettersPhotoDb::class, ContactDb::class], version = 10)
/**
 * Because the converters in DateTypeConverter are registered at database level, they apply to
 * every entity and DAO listed here.
 */
@TypeConverters(DateTypeConverter::class)
abstract class SDatabase : RoomDatabase() {
    /**
     * Room generates the body of each accessor. Call them only through DatabaseCreator.database,
     * and only once its build has completed.
     */
    abstract fun guestAccessInfoDao(): GuestAccessInfoDao
    abstract fun userDao(): UserDao
    abstract fun notificationDao(): NotificationDao
    abstract fun categoryDao(): CategoryDao
    abstract fun customizeCategoryDao(): CategoryCustomizeDao
    abstract fun schoolDao(): SchoolDao
    abstract fun logoDao(): LogoDao
    abstract fun eventDao(): EventDao
    abstract fun linkDao(): LinkDao
    abstract fun photoDao(): PhotoDao
    abstract fun newsletterDao(): NewsletterDao
    /**
     * Newsletter rows and their link and photo rows are reached through three separate DAOs.
     */
    abstract fun newslettersLinkDao(): NewslettersLinkDao
    abstract fun newslettersPhotoDao(): NewslettersPhotoDao
    abstract fun contactDao(): ContactDao
}
