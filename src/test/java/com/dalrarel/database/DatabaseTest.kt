/*
 * Checks the Room-backed repositories of DatabaseModuleImpl by writing rows through them and
 * reading them back through the same or another repository. setUp first makes sure DatabaseCreator
 * has a database, which may still be building on another thread, then empties every table so no
 * test sees another's rows. Every repository stream goes through the await extension, which
 * subscribes on io and blocks for the first item, so each write has finished before the next step
 * starts.
 */
package com.dalrarel.database

import android.app.Application
import android.arch.persistence.room.EmptyResultSetException
import com.dalrarel.models.calendar.EventModel
import com.dalrarel.models.link.LinkModel
import com.dalrarel.models.notifications.CategoryModel
import com.dalrarel.models.notifications.NotificationModel
import com.dalrarel.models.photo.PhotoModel
import com.dalrarel.models.schools.LogoModel
import com.dalrarel.models.schools.SchoolsModel
import com.dalrarel.models.user.UserModel
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The repositories of DatabaseModuleImpl over the database that DatabaseCreator builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {

    /**
     * DatabaseModuleImpl is a single object shared by all tests, which is why setUp wipes the
     * tables rather than making a new module.
     */
    private val module: DatabaseModule = DatabaseModuleImpl

    // Room refuses queries on the main thread, so streams run on io as the app's ioToMain does.
    private fun <T> Flowable<T>.await(): T = subscribeOn(Schedulers.io()).blockingFirst()

    @Before
    fun setUp() {
        // createDb builds on the computation scheduler, and only on its first call in this process.
        DatabaseCreator.createDb(RuntimeEnvironment.getApplication())
        // Reading DatabaseCreator.database throws while it is unset, so runCatching turns that
        // into isFailure; the loop sleeps 10 ms at most 500 times, about 5 s, and if the database
        // never appears the next line fails.
        var waits = 0
        while (runCatching { DatabaseCreator.database }.isFailure && waits++ < 500) Thread.sleep(10)
        // clearAllTables is a blocking Room call, so it is wrapped in fromCallable to run on io
        // through await.
        Flowable.fromCallable { DatabaseCreator.database.clearAllTables() }.await()
    }

    @Test
    fun savedRowsReadBackThroughTheRepositories() {
        // A fixed instant in epoch milliseconds, compared after the round trip to check that a
        // stored DateTime comes back equal to the one sent.
        val sent = DateTime(1_600_000_000_000L)
        module.userRepository.saveUser(UserModel(5, "Ann", "Lee", 2, "ann@school.test", firstLoginAt = sent)).await()
        // A notification's categories are the rows of its school; the list is emitted once, saved.
        val categories = listOf(CategoryModel(1, schoolId = 1, name = "Sport"), CategoryModel(2, schoolId = 7, name = "Art"))
        // The whole list arrives as one emission, so count gives 1 for two categories, not 2.
        assertEquals(1L, module.categoryRepository.saveCategoriesList(categories).subscribeOn(Schedulers.io()).count().blockingGet())
        module.notificationRepository.saveNotificationList(listOf(NotificationModel(7, schoolId = 1, name = "Trip", sentAt = sent))).await()
        module.photoRepository.savePhotos(listOf(PhotoModel(3, title = "Team", like = true))).await()
        module.eventRepository.saveEvent(EventModel(4, title = "Fair", attendance = false)).await()
        module.schoolRepository.saveSchool(SchoolsModel(9, name = "North", logo = LogoModel(1, medium = "m.png"))).await()

        val user = module.userRepository.getById(5).await()
        assertEquals("Ann" to sent, user.firstName to user.firstLoginAt)
        val notification = module.notificationRepository.getNotificationById(7).await()
        assertEquals("Trip" to sent, notification.name to notification.sentAt)
        // The notification has schoolId 1, so category 1 (school 1) is attached and category 2
        // (school 7) is not, leaving only "Sport".
        assertEquals(listOf("Sport"), notification.categories.map { it.name })
        assertEquals(listOf(true), module.photoRepository.getPhotos().await().map { it.like })
        assertEquals(false, module.eventRepository.getEventById(4).await().attendance)
        // The logo is a nested object saved with its school and read back through it.
        assertEquals("m.png", module.schoolRepository.getById(9).await().logo?.medium)
    }

    @Test
    fun quickLinksMoveUpdatesThePositionRange() {
        // Four links, ids 1 to 4, titles a to d at positions 0 to 3.
        module.linkRepository.saveLinkList(listOf("a", "b", "c", "d").mapIndexed { i, title ->
            LinkModel(i + 1L, title = title, position = i)
        }).await()

        // As QuickLinksViewModel moves the link at 3 to 1: the range shifts down one, the last takes 1.
        val range = module.linkRepository.getLinksRange(1, 3).await()
        // The range 1..3 includes both ends: positions 1, 2 and 3 are b, c and d.
        assertEquals(listOf("b", "c", "d"), range.map { it.title })
        // Shifting gives b 2, c 3, d 4; the next line then moves d to 1, so the order becomes a 0,
        // d 1, b 2, c 3.
        range.forEach { it.position = it.position + 1 }
        range.last().position = 1
        // Only the three rows in the range are written back; a keeps position 0.
        module.linkRepository.updateRange(range).await()

        assertEquals(listOf("a", "d", "b", "c"),
                module.linkRepository.getLinksSortedByPosition().await().map { it.title })
    }

    @Test
    fun logoutDeletesEmptyUserNotificationsAndCategories() {
        module.userRepository.saveUser(UserModel(5, "Ann")).await()
        module.notificationRepository.saveNotification(NotificationModel(7, name = "Trip")).await()
        module.categoryRepository.saveCategory(CategoryModel(1, schoolId = 7)).await()

        module.userRepository.deleteAll().await()
        module.notificationRepository.deleteAll().await()
        module.categoryRepository.deleteAll().await()

        // A single-row query on an empty table errors with EmptyResultSetException instead of
        // emitting, so the test observes it with test() and awaitDone, where blockingFirst would
        // throw.
        module.userRepository.getById(5).subscribeOn(Schedulers.io()).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(EmptyResultSetException::class.java)
        assertEquals(0, module.notificationRepository.getNotificationList().await().size)
        // Read straight from the DAO; toFlowable lets the same await helper block on it.
        assertEquals(0, DatabaseCreator.database.categoryDao().getCategories(1).toFlowable().await().size)
    }
}
