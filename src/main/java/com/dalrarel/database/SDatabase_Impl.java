/*
 * Builds the Room-backed SQLite store for fourteen tables: users, guest access, notifications and
 * their categories, customizable categories, schools and school logos, events, links, photos,
 * newsletters with their links and photos, and contacts. createOpenHelper hands Room a delegate
 * that creates the tables on a fresh file, checks the schema after migrations, and records the
 * open database for change tracking. createInvalidationTracker names the same tables so observers
 * can be told when they change. clearAllTables empties every table in one transaction and then
 * compacts the file. Each DAO accessor builds its implementation once, on first use, and hands the
 * same instance back afterwards, guarded by a lock on the database object.
 */
package com.dalrarel.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dalrarel.database.dao.calendar.EventDao;
import com.dalrarel.database.dao.calendar.EventDao_Impl;
import com.dalrarel.database.dao.category_customize.CategoryCustomizeDao;
import com.dalrarel.database.dao.category_customize.CategoryCustomizeDao_Impl;
import com.dalrarel.database.dao.contact.ContactDao;
import com.dalrarel.database.dao.contact.ContactDao_Impl;
import com.dalrarel.database.dao.guest.GuestAccessInfoDao;
import com.dalrarel.database.dao.guest.GuestAccessInfoDao_Impl;
import com.dalrarel.database.dao.link.LinkDao;
import com.dalrarel.database.dao.link.LinkDao_Impl;
import com.dalrarel.database.dao.newsletter.NewsletterDao;
import com.dalrarel.database.dao.newsletter.NewsletterDao_Impl;
import com.dalrarel.database.dao.newsletter.NewslettersLinkDao;
import com.dalrarel.database.dao.newsletter.NewslettersLinkDao_Impl;
import com.dalrarel.database.dao.newsletter.NewslettersPhotoDao;
import com.dalrarel.database.dao.newsletter.NewslettersPhotoDao_Impl;
import com.dalrarel.database.dao.notifications.CategoryDao;
import com.dalrarel.database.dao.notifications.CategoryDao_Impl;
import com.dalrarel.database.dao.notifications.NotificationDao;
import com.dalrarel.database.dao.notifications.NotificationDao_Impl;
import com.dalrarel.database.dao.photo.PhotoDao;
import com.dalrarel.database.dao.photo.PhotoDao_Impl;
import com.dalrarel.database.dao.schools.LogoDao;
import com.dalrarel.database.dao.schools.LogoDao_Impl;
import com.dalrarel.database.dao.schools.SchoolDao;
import com.dalrarel.database.dao.schools.SchoolDao_Impl;
import com.dalrarel.database.dao.user.UserDao;
import com.dalrarel.database.dao.user.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose DAO fields are filled lazily, so a DAO that is never asked for is never
 * constructed. Every DAO receives this object and runs its queries through it.
 */
public class SDatabase_Impl extends SDatabase {
  /**
   * Each DAO field below starts null and is written at most once, inside its accessor's
   * synchronized block. It is volatile so the unlocked fast-path read in the accessor sees a fully
   * constructed object.
   */
  private volatile UserDao _userDao;

  private volatile GuestAccessInfoDao _guestAccessInfoDao;

  private volatile NotificationDao _notificationDao;

  private volatile CategoryDao _categoryDao;

  private volatile CategoryCustomizeDao _categoryCustomizeDao;

  private volatile SchoolDao _schoolDao;

  private volatile LogoDao _logoDao;

  private volatile EventDao _eventDao;

  private volatile LinkDao _linkDao;

  private volatile PhotoDao _photoDao;

  private volatile NewsletterDao _newsletterDao;

  private volatile NewslettersLinkDao _newslettersLinkDao;

  private volatile NewslettersPhotoDao _newslettersPhotoDao;

  private volatile ContactDao _contactDao;

  /**
   * Room calls this once while building the database. It wraps the schema delegate in a
   * RoomOpenHelper, which becomes the SQLite open callback, and asks the configured factory for
   * the helper that opens the real file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 passed to the delegate is the schema version Room compares with the version stored in
    // the file. The two hash strings after the delegate are the identity hashes RoomOpenHelper
    // checks against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is declared INTEGER and nullable, with no NOT NULL. validateMigration expects exactly
        // that, with notNull false and primary-key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER, `firstName` TEXT, `lastName` TEXT, `role` INTEGER, `email` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `firstLoginAt` INTEGER, PRIMARY KEY(`id`))");
        // The key is the pair (schoolId, role), so at most one guest token row exists for each
        // school and role combination. Two rows with the same school but different roles are
        // allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guest` (`guestToken` TEXT NOT NULL, `schoolId` INTEGER NOT NULL, `role` INTEGER NOT NULL, PRIMARY KEY(`schoolId`, `role`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `name` TEXT, `text` TEXT, `schedule` TEXT, `sentAt` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications_category` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `name` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        // The logo fields are stored inline on the school row with a logo_ prefix. That is
        // separate from the schools_logo table below, and the two are not linked by any foreign
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `school` (`id` INTEGER, `schoolAdminId` INTEGER, `name` TEXT, `identifier` TEXT, `numberStudents` INTEGER, `address` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `logo_id` INTEGER, `logo_original` TEXT, `logo_thumbnail` TEXT, `logo_small` TEXT, `logo_medium` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schools_logo` (`id` INTEGER, `original` TEXT, `thumbnail` TEXT, `small` TEXT, `medium` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_customize` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `name` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `subscription` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `title` TEXT, `date` TEXT, `startTime` TEXT, `endTime` TEXT, `attendance` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        // position is the only NOT NULL column outside the guest table. Rows here must carry a
        // value, and validateMigration checks that with notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `link_table` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `title` TEXT, `link` TEXT, `numberVisitors` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // There is no IF NOT EXISTS here. The statement relies on running right after link_table
        // was created in this same pass. The index name must match the one validateMigration
        // expects.
        _db.execSQL("CREATE  INDEX `index_link_table_position` ON `link_table` (`position`)");
        // Column names are quoted with backticks because like is an SQL keyword. Without quoting,
        // this statement would fail to parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photo_table` (`id` INTEGER, `userId` INTEGER, `schoolId` INTEGER, `title` TEXT, `description` TEXT, `photo` TEXT, `status` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `countViews` INTEGER, `countLikes` INTEGER, `like` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsletter_table` (`id` INTEGER, `adminId` INTEGER, `schoolId` INTEGER, `title` TEXT, `text` TEXT, `attachment` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsletters_link_table` (`id` INTEGER, `newsletterId` INTEGER, `link` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsletters_photo_table` (`id` INTEGER, `newsletterId` INTEGER, `photo` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_table` (`id` INTEGER, `adminId` INTEGER, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `title` TEXT, `schoolId` INTEGER, `schoolAdminId` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        // Room keeps its own bookkeeping table beside the app tables. It is not listed in
        // dropAllTables or clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. Recreating the tables simply
        // overwrites the stored identity hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e7877c46fd8dc8cd5931d928574f7c95\")");
      }

      // When destructive migration is allowed, Room calls this and then createAllTables to rebuild
      // the schema from scratch. Any table left out here would survive with its old shape and then
      // fail createAllTables or validation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `guest`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications_category`");
        _db.execSQL("DROP TABLE IF EXISTS `school`");
        _db.execSQL("DROP TABLE IF EXISTS `schools_logo`");
        _db.execSQL("DROP TABLE IF EXISTS `category_customize`");
        _db.execSQL("DROP TABLE IF EXISTS `event_table`");
        _db.execSQL("DROP TABLE IF EXISTS `link_table`");
        _db.execSQL("DROP TABLE IF EXISTS `photo_table`");
        _db.execSQL("DROP TABLE IF EXISTS `newsletter_table`");
        _db.execSQL("DROP TABLE IF EXISTS `newsletters_link_table`");
        _db.execSQL("DROP TABLE IF EXISTS `newsletters_photo_table`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_table`");
      }

      // Called after createAllTables on a brand-new file. It forwards to every
      // RoomDatabase.Callback registered on the builder, in registration order, and does nothing
      // when none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, and before user callbacks run,
        // so that they see an open database.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so that later writes to the tracked
        // tables can notify observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have moved an existing file to the current version. For each table
      // it builds the expected description, reads the actual one from SQLite with TableInfo.read,
      // and throws IllegalStateException on the first mismatch, so the database never opens with a
      // schema the DAOs don't expect.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, declared type, notNull and primary-key position. Position
        // 1 means the first key column, and 0 means the column is not part of the key.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUser.put("role", new TableInfo.Column("role", "INTEGER", false, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsUser.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsUser.put("firstLoginAt", new TableInfo.Column("firstLoginAt", "INTEGER", false, 0));
        // An empty set means the expected table has no foreign keys. A migration that adds one to
        // this table would now fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        // The expected description is built from the table name, the column map, the foreign keys
        // and the indices. It is compared as a whole with what TableInfo.read finds in the file.
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // The message prints both descriptions, so a failed migration shows the expected and the
        // found shape side by side for the named table.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.dalrarel.database.tables.user.UserDb).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The guest checks mirror the composite key. guestToken is not part of the key, but all
        // three columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsGuest = new HashMap<String, TableInfo.Column>(3);
        _columnsGuest.put("guestToken", new TableInfo.Column("guestToken", "TEXT", true, 0));
        // Key positions 1 and 2 must follow the order in PRIMARY KEY(`schoolId`, `role`).
        // Declaring the key as (role, schoolId) in a migration would give the positions the other
        // way round and fail here.
        _columnsGuest.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 1));
        _columnsGuest.put("role", new TableInfo.Column("role", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuest = new TableInfo("guest", _columnsGuest, _foreignKeysGuest, _indicesGuest);
        final TableInfo _existingGuest = TableInfo.read(_db, "guest");
        if (! _infoGuest.equals(_existingGuest)) {
          throw new IllegalStateException("Migration didn't properly handle guest(com.dalrarel.database.tables.guest.GuestAccessInfoDb).\n"
                  + " Expected:\n" + _infoGuest + "\n"
                  + " Found:\n" + _existingGuest);
        }
        // Nine expected columns, matching the notification CREATE statement. Every column is
        // nullable and only id is in the key.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(9);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNotification.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsNotification.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsNotification.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNotification.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsNotification.put("schedule", new TableInfo.Column("schedule", "TEXT", false, 0));
        _columnsNotification.put("sentAt", new TableInfo.Column("sentAt", "INTEGER", false, 0));
        _columnsNotification.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsNotification.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle notification(com.dalrarel.database.tables.notifications.NotificationDb).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // The locals are named Category, but the table checked is notifications_category, not
        // category_customize.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCategory.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsCategory.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsCategory.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("notifications_category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "notifications_category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle notifications_category(com.dalrarel.database.tables.notifications.CategoryDb).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // Thirteen columns: the eight school fields plus the five inline logo_ columns. A
        // migration that leaves any logo_ column out fails this check.
        final HashMap<String, TableInfo.Column> _columnsSchool = new HashMap<String, TableInfo.Column>(13);
        _columnsSchool.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSchool.put("schoolAdminId", new TableInfo.Column("schoolAdminId", "INTEGER", false, 0));
        _columnsSchool.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSchool.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0));
        _columnsSchool.put("numberStudents", new TableInfo.Column("numberStudents", "INTEGER", false, 0));
        _columnsSchool.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsSchool.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsSchool.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsSchool.put("logo_id", new TableInfo.Column("logo_id", "INTEGER", false, 0));
        _columnsSchool.put("logo_original", new TableInfo.Column("logo_original", "TEXT", false, 0));
        _columnsSchool.put("logo_thumbnail", new TableInfo.Column("logo_thumbnail", "TEXT", false, 0));
        _columnsSchool.put("logo_small", new TableInfo.Column("logo_small", "TEXT", false, 0));
        _columnsSchool.put("logo_medium", new TableInfo.Column("logo_medium", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchool = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchool = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchool = new TableInfo("school", _columnsSchool, _foreignKeysSchool, _indicesSchool);
        final TableInfo _existingSchool = TableInfo.read(_db, "school");
        if (! _infoSchool.equals(_existingSchool)) {
          throw new IllegalStateException("Migration didn't properly handle school(com.dalrarel.database.tables.schools.SchoolDb).\n"
                  + " Expected:\n" + _infoSchool + "\n"
                  + " Found:\n" + _existingSchool);
        }
        // The standalone logo table has the same four image fields as the inline school columns,
        // without the logo_ prefix.
        final HashMap<String, TableInfo.Column> _columnsLogo = new HashMap<String, TableInfo.Column>(5);
        _columnsLogo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLogo.put("original", new TableInfo.Column("original", "TEXT", false, 0));
        _columnsLogo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsLogo.put("small", new TableInfo.Column("small", "TEXT", false, 0));
        _columnsLogo.put("medium", new TableInfo.Column("medium", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogo = new TableInfo("schools_logo", _columnsLogo, _foreignKeysLogo, _indicesLogo);
        final TableInfo _existingLogo = TableInfo.read(_db, "schools_logo");
        if (! _infoLogo.equals(_existingLogo)) {
          throw new IllegalStateException("Migration didn't properly handle schools_logo(com.dalrarel.database.tables.schools.LogoDb).\n"
                  + " Expected:\n" + _infoLogo + "\n"
                  + " Found:\n" + _existingLogo);
        }
        // category_customize has the same columns as notifications_category plus subscription.
        // Both tables must therefore be checked separately, even though most of their columns
        // match.
        final HashMap<String, TableInfo.Column> _columnsCategoryCustomize = new HashMap<String, TableInfo.Column>(7);
        _columnsCategoryCustomize.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCategoryCustomize.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsCategoryCustomize.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsCategoryCustomize.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategoryCustomize.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsCategoryCustomize.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsCategoryCustomize.put("subscription", new TableInfo.Column("subscription", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryCustomize = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryCustomize = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryCustomize = new TableInfo("category_customize", _columnsCategoryCustomize, _foreignKeysCategoryCustomize, _indicesCategoryCustomize);
        final TableInfo _existingCategoryCustomize = TableInfo.read(_db, "category_customize");
        if (! _infoCategoryCustomize.equals(_existingCategoryCustomize)) {
          throw new IllegalStateException("Migration didn't properly handle category_customize(com.dalrarel.database.tables.category_customize.CategoryCustomizeDb).\n"
                  + " Expected:\n" + _infoCategoryCustomize + "\n"
                  + " Found:\n" + _existingCategoryCustomize);
        }
        // Ten columns. date, startTime and endTime are expected as TEXT, not INTEGER, so a
        // migration storing them as numbers would be rejected.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(10);
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEvent.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsEvent.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsEvent.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvent.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEvent.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        _columnsEvent.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0));
        _columnsEvent.put("attendance", new TableInfo.Column("attendance", "INTEGER", false, 0));
        _columnsEvent.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsEvent.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("event_table", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event_table");
        if (! _infoEvent.equals(_existingEvent)) {
          throw new IllegalStateException("Migration didn't properly handle event_table(com.dalrarel.database.tables.calendar.EventDb).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // link_table is the only table here whose expected description includes an index, so
        // migrations that touch it must also recreate index_link_table_position.
        final HashMap<String, TableInfo.Column> _columnsLink = new HashMap<String, TableInfo.Column>(9);
        _columnsLink.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLink.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsLink.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsLink.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsLink.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsLink.put("numberVisitors", new TableInfo.Column("numberVisitors", "INTEGER", false, 0));
        _columnsLink.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsLink.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        // notNull is true to match the NOT NULL on position. Adding this column in a migration
        // without NOT NULL fails validation.
        _columnsLink.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLink = new HashSet<TableInfo.Index>(1);
        // The expected index is named index_link_table_position, is not unique, and covers only
        // position. Any other name, uniqueness or column list fails the equals check.
        _indicesLink.add(new TableInfo.Index("index_link_table_position", false, Arrays.asList("position")));
        final TableInfo _infoLink = new TableInfo("link_table", _columnsLink, _foreignKeysLink, _indicesLink);
        final TableInfo _existingLink = TableInfo.read(_db, "link_table");
        if (! _infoLink.equals(_existingLink)) {
          throw new IllegalStateException("Migration didn't properly handle link_table(com.dalrarel.database.tables.link.LinkDb).\n"
                  + " Expected:\n" + _infoLink + "\n"
                  + " Found:\n" + _existingLink);
        }
        // Twelve columns, including the keyword-named like column, which is stored as INTEGER and
        // may be null.
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(12);
        _columnsPhoto.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPhoto.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsPhoto.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsPhoto.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPhoto.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPhoto.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        _columnsPhoto.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsPhoto.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsPhoto.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsPhoto.put("countViews", new TableInfo.Column("countViews", "INTEGER", false, 0));
        _columnsPhoto.put("countLikes", new TableInfo.Column("countLikes", "INTEGER", false, 0));
        _columnsPhoto.put("like", new TableInfo.Column("like", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoto = new TableInfo("photo_table", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        final TableInfo _existingPhoto = TableInfo.read(_db, "photo_table");
        if (! _infoPhoto.equals(_existingPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle photo_table(com.dalrarel.database.tables.photo.PhotoDb).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
        // Eight newsletter columns. attachment is a single TEXT field, while the newsletter's
        // links and photos live in the two tables checked next.
        final HashMap<String, TableInfo.Column> _columnsNewsletter = new HashMap<String, TableInfo.Column>(8);
        _columnsNewsletter.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNewsletter.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsNewsletter.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsNewsletter.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNewsletter.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsNewsletter.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0));
        _columnsNewsletter.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsNewsletter.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsletter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsletter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsletter = new TableInfo("newsletter_table", _columnsNewsletter, _foreignKeysNewsletter, _indicesNewsletter);
        final TableInfo _existingNewsletter = TableInfo.read(_db, "newsletter_table");
        if (! _infoNewsletter.equals(_existingNewsletter)) {
          throw new IllegalStateException("Migration didn't properly handle newsletter_table(com.dalrarel.database.tables.newsletters.NewsletterDb).\n"
                  + " Expected:\n" + _infoNewsletter + "\n"
                  + " Found:\n" + _existingNewsletter);
        }
        // Each newsletter link row carries a nullable newsletterId. The relation to
        // newsletter_table is not enforced, since the expected foreign-key set is empty.
        final HashMap<String, TableInfo.Column> _columnsNewslettersLink = new HashMap<String, TableInfo.Column>(5);
        _columnsNewslettersLink.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNewslettersLink.put("newsletterId", new TableInfo.Column("newsletterId", "INTEGER", false, 0));
        _columnsNewslettersLink.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsNewslettersLink.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsNewslettersLink.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewslettersLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewslettersLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewslettersLink = new TableInfo("newsletters_link_table", _columnsNewslettersLink, _foreignKeysNewslettersLink, _indicesNewslettersLink);
        final TableInfo _existingNewslettersLink = TableInfo.read(_db, "newsletters_link_table");
        if (! _infoNewslettersLink.equals(_existingNewslettersLink)) {
          throw new IllegalStateException("Migration didn't properly handle newsletters_link_table(com.dalrarel.database.tables.newsletters.NewslettersLinkDb).\n"
                  + " Expected:\n" + _infoNewslettersLink + "\n"
                  + " Found:\n" + _existingNewslettersLink);
        }
        // Same shape as the newsletter link table, with photo in place of link.
        final HashMap<String, TableInfo.Column> _columnsNewslettersPhoto = new HashMap<String, TableInfo.Column>(5);
        _columnsNewslettersPhoto.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNewslettersPhoto.put("newsletterId", new TableInfo.Column("newsletterId", "INTEGER", false, 0));
        _columnsNewslettersPhoto.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        _columnsNewslettersPhoto.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsNewslettersPhoto.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewslettersPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewslettersPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewslettersPhoto = new TableInfo("newsletters_photo_table", _columnsNewslettersPhoto, _foreignKeysNewslettersPhoto, _indicesNewslettersPhoto);
        final TableInfo _existingNewslettersPhoto = TableInfo.read(_db, "newsletters_photo_table");
        if (! _infoNewslettersPhoto.equals(_existingNewslettersPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle newsletters_photo_table(com.dalrarel.database.tables.newsletters.NewslettersPhotoDb).\n"
                  + " Expected:\n" + _infoNewslettersPhoto + "\n"
                  + " Found:\n" + _existingNewslettersPhoto);
        }
        // The last table checked. Reaching the end of this method without an exception means every
        // table matched.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(10);
        _columnsContact.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsContact.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0));
        _columnsContact.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsContact.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsContact.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsContact.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", false, 0));
        _columnsContact.put("schoolAdminId", new TableInfo.Column("schoolAdminId", "INTEGER", false, 0));
        _columnsContact.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsContact.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("contact_table", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact_table");
        if (! _infoContact.equals(_existingContact)) {
          throw new IllegalStateException("Migration didn't properly handle contact_table(com.dalrarel.database.tables.contact.ContactDb).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
      }
    }, "e7877c46fd8dc8cd5931d928574f7c95", "890bdac60d8ad65b31f7fc5ccff1b2c9");
    // The helper configuration uses the builder's context and file name. A null name, if passed by
    // the configuration, would be handled by the underlying factory rather than here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so a custom SupportSQLiteOpenHelper.Factory
    // set on the builder is used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers can only watch table names listed here. A new table must be added to this list as
   * well as to the other per-table sequences.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user","guest","notification","notifications_category","school","schools_logo","category_customize","event_table","link_table","photo_table","newsletter_table","newsletters_link_table","newsletters_photo_table","contact_table");
  }

  /**
   * Empties every listed table but keeps the schema, the index and room_master_table intact.
   */
  @Override
  public void clearAllTables() {
    // Rejects the call on the main thread unless the Room configuration allows main-thread
    // queries, because the deletes and VACUUM block.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction, so the same connection is used for
    // the deletes, the checkpoint and the VACUUM in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all fourteen deletes, so a failure part-way leaves every table as
      // it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `guest`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `notifications_category`");
      _db.execSQL("DELETE FROM `school`");
      _db.execSQL("DELETE FROM `schools_logo`");
      _db.execSQL("DELETE FROM `category_customize`");
      _db.execSQL("DELETE FROM `event_table`");
      _db.execSQL("DELETE FROM `link_table`");
      _db.execSQL("DELETE FROM `photo_table`");
      _db.execSQL("DELETE FROM `newsletter_table`");
      _db.execSQL("DELETE FROM `newsletters_link_table`");
      _db.execSQL("DELETE FROM `newsletters_photo_table`");
      _db.execSQL("DELETE FROM `contact_table`");
      // Without this mark, endTransaction would roll back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike. The checkpoint and the VACUUM below are therefore
      // attempted even after a rollback.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer
      // transaction, it is still active after endTransaction, and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the first caller builds the DAO, and every later caller gets the
   * same instance.
   */
  @Override
  public UserDao userDao() {
    // Fast path with no locking once the field is set. This relies on the field being volatile.
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is the database object itself, shared by every DAO accessor, so two different
      // DAOs are never constructed at the same time.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO while this
        // one waited. Without the check, two instances could be built and one returned to a caller
        // would be discarded.
        if(_userDao == null) {
          // The DAO is constructed with this database and cached for the lifetime of this database
          // object.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy pattern, for the DAO over the guest table.
   */
  @Override
  public GuestAccessInfoDao guestAccessInfoDao() {
    if (_guestAccessInfoDao != null) {
      return _guestAccessInfoDao;
    } else {
      synchronized(this) {
        if(_guestAccessInfoDao == null) {
          _guestAccessInfoDao = new GuestAccessInfoDao_Impl(this);
        }
        return _guestAccessInfoDao;
      }
    }
  }

  /**
   * Lazily builds and caches the notification DAO under the shared lock.
   */
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Lazily returns the DAO for notifications_category, caching it after the first call.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * The accessor name differs from the field name. It fills and returns _categoryCustomizeDao
   * using the same double-checked pattern.
   */
  @Override
  public CategoryCustomizeDao customizeCategoryDao() {
    if (_categoryCustomizeDao != null) {
      return _categoryCustomizeDao;
    } else {
      synchronized(this) {
        if(_categoryCustomizeDao == null) {
          _categoryCustomizeDao = new CategoryCustomizeDao_Impl(this);
        }
        return _categoryCustomizeDao;
      }
    }
  }

  /**
   * Lazily creates the school DAO on first request and reuses it on later calls.
   */
  @Override
  public SchoolDao schoolDao() {
    if (_schoolDao != null) {
      return _schoolDao;
    } else {
      synchronized(this) {
        if(_schoolDao == null) {
          _schoolDao = new SchoolDao_Impl(this);
        }
        return _schoolDao;
      }
    }
  }

  /**
   * Lazily creates the schools_logo DAO and caches it like the others.
   */
  @Override
  public LogoDao logoDao() {
    if (_logoDao != null) {
      return _logoDao;
    } else {
      synchronized(this) {
        if(_logoDao == null) {
          _logoDao = new LogoDao_Impl(this);
        }
        return _logoDao;
      }
    }
  }

  /**
   * Returns the cached event DAO, building it under the lock if no caller has requested it yet.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * Same pattern for the link DAO. Queries it runs against link_table can use
   * index_link_table_position.
   */
  @Override
  public LinkDao linkDao() {
    if (_linkDao != null) {
      return _linkDao;
    } else {
      synchronized(this) {
        if(_linkDao == null) {
          _linkDao = new LinkDao_Impl(this);
        }
        return _linkDao;
      }
    }
  }

  /**
   * Lazily creates and caches the photo DAO.
   */
  @Override
  public PhotoDao photoDao() {
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }

  /**
   * Lazily creates and caches the newsletter DAO. Its links and photos have their own accessors
   * below.
   */
  @Override
  public NewsletterDao newsletterDao() {
    if (_newsletterDao != null) {
      return _newsletterDao;
    } else {
      synchronized(this) {
        if(_newsletterDao == null) {
          _newsletterDao = new NewsletterDao_Impl(this);
        }
        return _newsletterDao;
      }
    }
  }

  /**
   * Lazily creates and caches the DAO for newsletters_link_table.
   */
  @Override
  public NewslettersLinkDao newslettersLinkDao() {
    if (_newslettersLinkDao != null) {
      return _newslettersLinkDao;
    } else {
      synchronized(this) {
        if(_newslettersLinkDao == null) {
          _newslettersLinkDao = new NewslettersLinkDao_Impl(this);
        }
        return _newslettersLinkDao;
      }
    }
  }

  /**
   * Lazily creates and caches the DAO for newsletters_photo_table.
   */
  @Override
  public NewslettersPhotoDao newslettersPhotoDao() {
    if (_newslettersPhotoDao != null) {
      return _newslettersPhotoDao;
    } else {
      synchronized(this) {
        if(_newslettersPhotoDao == null) {
          _newslettersPhotoDao = new NewslettersPhotoDao_Impl(this);
        }
        return _newslettersPhotoDao;
      }
    }
  }

  /**
   * The last accessor, for contact_table. It follows the same check, lock, re-check and create
   * order as every accessor above.
   */
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }
}
