// Stands in for the device's calendar provider (CalendarContract, authority com.android.calendar), which
// Robolectric lacks: a "calendars" and an "events" table in an in-memory SQLite database.
package stubs.device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract

/**
 * Answers insert/query/update/delete on [CalendarContract.Calendars.CONTENT_URI] and
 * [CalendarContract.Events.CONTENT_URI], and on one row of either (uri with an appended id).
 * Ids are never reused, as on a device.
 */
class CalendarContentProvider : ContentProvider() {

    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, " +
                        "calendar_displayName TEXT, account_name TEXT, account_type TEXT)")
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, " +
                        "title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    override fun getType(uri: Uri): String? = null

    /**
     * No calendar permission is checked here or in the other calls, while the device's provider
     * requires READ_CALENDAR for reads and WRITE_CALENDAR for writes.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.query(table, projection, where, args, null, null, sortOrder)
    }

    /**
     * Values are stored just as given, while the device's provider rejects an event that lacks
     * dtstart or eventTimezone and accepts a new calendar only from a sync adapter.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val (table, _, _) = target(uri, null, null)
        return ContentUris.withAppendedId(uri, database.insertOrThrow(table, null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.update(table, values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.delete(table, where, args)
    }

    /**
     * The table a uri names, with the row id of an item uri added to the selection.
     */
    private fun target(uri: Uri, selection: String?, selectionArgs: Array<String>?): Triple<String, String?, Array<String>?> {
        val match = MATCHER.match(uri)
        require(match != UriMatcher.NO_MATCH) { "Unknown uri $uri" }
        val table = if (match == CALENDARS || match == CALENDAR) "calendars" else "events"
        if (match == CALENDARS || match == EVENTS) return Triple(table, selection, selectionArgs)
        val where = "_id = ?" + (selection?.let { " AND ($it)" } ?: "")
        return Triple(table, where, arrayOf(uri.lastPathSegment!!) + (selectionArgs ?: arrayOf()))
    }

    private companion object {
        const val CALENDARS = 1
        const val CALENDAR = 2
        const val EVENTS = 3
        const val EVENT = 4

        val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS)
            addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR)
            addURI(CalendarContract.AUTHORITY, "events", EVENTS)
            addURI(CalendarContract.AUTHORITY, "events/#", EVENT)
        }
    }
}
