/*
 * Stores and reads calendar events in event_table through the Room database handed to the
 * constructor. The constructor builds four reusable statement holders: insert-or-replace, delete
 * by id, update by id, and delete everything. Each write method runs one of them inside its own
 * transaction on that shared database. The two reads return RxJava Singles that do nothing until
 * subscribed; then they open a cursor, turn each row into an EventDb and close the cursor.
 * Nullable Boolean fields travel as 1, 0 or NULL, and the two DateTime fields pass through a
 * DateTypeConverter as Long timestamps in both directions.
 */
package com.dalrarel.database.dao.calendar;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.calendar.EventDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for event_table.
 */
@SuppressWarnings("unchecked")
public class EventDao_Impl implements EventDao {
  /**
   * Every adapter, statement and query in this class runs against this database, and the write
   * methods open and end their transactions on it too.
   */
  private final RoomDatabase __db;

  /**
   * Binds all ten columns of an EventDb and runs the insert. Both insert and insertAll use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEventDb;

  /**
   * Matches rows by the id column alone, so the other fields of the EventDb passed to delete play
   * no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventDb;

  /**
   * Rewrites every column of the row whose id matches. Both update and updateAll use it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEventDb;

  /**
   * One compiled DELETE with no arguments. deleteAll borrows it with acquire and hands it back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converts DateTime to Long for createdAt and updatedAt and back again. The same instance serves
   * the binders and both readers.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDb = new EntityInsertionAdapter<EventDb>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint such as the key replaces the
        // existing row instead of failing. The ten placeholders follow the column list, and the
        // bind method below must fill them in exactly that order.
        return "INSERT OR REPLACE INTO `event_table`(`id`,`adminId`,`schoolId`,`title`,`date`,`startTime`,`endTime`,`attendance`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDb value) {
        // Placeholders count from 1. Each nullable field is checked first so an absent value is
        // stored as SQL NULL; passing a null Long to bindLong would unbox it and throw a
        // NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAdminId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAdminId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSchoolId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        final Integer _tmp;
        // SQLite has no boolean type, so true becomes 1, false becomes 0 and null stays null. The
        // readers turn any non-zero value back into true.
        _tmp = value.getAttendance() == null ? null : (value.getAttendance() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        // The converter's Long result decides how index 9 is bound, and a null result stores NULL.
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfEventDb = new EntityDeletionOrUpdateAdapter<EventDb>(__db) {
      @Override
      public String createQuery() {
        // With a null id, the WHERE clause compares against NULL, which is never true in SQL, so
        // no row is deleted.
        return "DELETE FROM `event_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfEventDb = new EntityDeletionOrUpdateAdapter<EventDb>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: ten SET values, then the id again for the WHERE clause. OR ABORT
        // makes a constraint violation throw, and the caller's transaction then rolls back because
        // setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `event_table` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`title` = ?,`date` = ?,`startTime` = ?,`endTime` = ?,`attendance` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDb value) {
        // Indexes 1 to 10 mirror the insert binder. The id set at index 1 equals the id matched at
        // index 11, so the row keeps its key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAdminId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAdminId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSchoolId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        final Integer _tmp;
        _tmp = value.getAttendance() == null ? null : (value.getAttendance() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // Index 11 feeds the WHERE clause. A null id matches no row, so the update changes nothing
        // and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL is fixed and has no placeholders, so the one compiled statement can be reused
        // across deleteAll calls without rebinding.
        final String _query = "DELETE FROM event_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(EventDb obj) {
    // setTransactionSuccessful is reached only if the insert returns normally. endTransaction in
    // finally then commits, or rolls back when the flag was never set, while the exception keeps
    // propagating.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(EventDb... objects) {
    __db.beginTransaction();
    try {
      // All objects go into one transaction, so a failure on any row rolls back the whole batch.
      // An empty array just opens and commits an empty transaction.
      __insertionAdapterOfEventDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EventDb obj) {
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, and that number is discarded here, so deleting
      // an event that does not exist passes silently.
      __deletionAdapterOfEventDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EventDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEventDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(EventDb... objects) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per object inside this single transaction. A failure
      // on any object also undoes the updates made before it.
      __updateAdapterOfEventDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released after
    // endTransaction inside finally, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<EventDb>> getAllEvents() {
    // The query has no arguments, so it is acquired with a count of 0. The same pooled query
    // object serves every run of the callable below.
    final String _sql = "SELECT * FROM event_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The database is not touched until a subscriber arrives. Each subscription calls call() again
    // and so reads the table afresh.
    return Single.fromCallable(new Callable<List<EventDb>>() {
      @Override
      public List<EventDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query, not once per row.
          // getColumnIndexOrThrow raises IllegalArgumentException if the table lacks one of these
          // columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
          final int _cursorIndexOfAttendance = _cursor.getColumnIndexOrThrow("attendance");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // The list is presized to the row count, and an empty table yields an empty list rather
          // than an error.
          final List<EventDb> _result = new ArrayList<EventDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventDb _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Integer _tmpAdminId;
            if (_cursor.isNull(_cursorIndexOfAdminId)) {
              _tmpAdminId = null;
            } else {
              // isNull is checked first so a NULL adminId stays null in the Integer instead of
              // being read as a number.
              _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
            }
            final Integer _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final Boolean _tmpAttendance;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAttendance)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAttendance);
            }
            // A stored 0 reads as false, any other number reads as true, and NULL stays null. For
            // example, the 1 written by the binder for TRUE comes back as TRUE.
            _tmpAttendance = _tmp == null ? null : _tmp != 0;
            final DateTime _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // When the column is NULL, the converter receives null rather than a number.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_2);
            // Constructor arguments follow the column order: id, adminId, schoolId, title, date,
            // startTime, endTime, attendance, createdAt, updatedAt.
            _item = new EventDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpDate,_tmpStartTime,_tmpEndTime,_tmpAttendance,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a failed column lookup or conversion does not
          // leave it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the garbage collector finalizes this callable.
        // Until then it stays bound for every subscription to the Single.
        _statement.release();
      }
    });
  }

  @Override
  public Single<EventDb> getById(long id) {
    final String _sql = "SELECT * FROM event_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound to placeholder 1 while the Single is built, so every subscription looks up
    // the id given to this call.
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<EventDb>() {
      @Override
      public EventDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
          final int _cursorIndexOfAttendance = _cursor.getColumnIndexOrThrow("attendance");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final EventDb _result;
          // Only the first row is read, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Integer _tmpAdminId;
            if (_cursor.isNull(_cursorIndexOfAdminId)) {
              _tmpAdminId = null;
            } else {
              _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
            }
            final Integer _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final Boolean _tmpAttendance;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAttendance)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAttendance);
            }
            _tmpAttendance = _tmp == null ? null : _tmp != 0;
            final DateTime _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_2);
            _result = new EventDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpDate,_tmpStartTime,_tmpEndTime,_tmpAttendance,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing id reaches subscribers as an
          // EmptyResultSetException error whose message includes the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
