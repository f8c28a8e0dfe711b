/*
 * Keeps category_customize rows in a Room database; each row holds an id, two owner ids, a name,
 * two timestamps and a subscription flag. The constructor prepares statement holders for
 * insert-or-replace, delete by id, update by id and delete-all. Each write method wraps one of
 * them in its own transaction. getCategoryCustomize returns a Single that reads the whole table
 * into a list when subscribed. DateTime values pass through a DateTypeConverter as Long, and the
 * subscription flag is stored as 1, 0 or NULL.
 */
package com.dalrarel.database.dao.category_customize;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.category_customize.CategoryCustomizeDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for the category_customize table.
 */
@SuppressWarnings("unchecked")
public class CategoryCustomizeDao_Impl implements CategoryCustomizeDao {
  /**
   * All the adapters, the delete-all statement and the query execute on this shared handle.
   */
  private final RoomDatabase __db;

  /**
   * insert and insertAll use it, and a conflicting row is replaced instead of causing a failure.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategoryCustomizeDb;

  /**
   * Binds only the id, so rows are matched by that key alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryCustomizeDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryCustomizeDb;

  /**
   * A single compiled DELETE for the whole table, lent out by acquire and returned by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public CategoryCustomizeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryCustomizeDb = new EntityInsertionAdapter<CategoryCustomizeDb>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders in column order, which the bind method below fills from 1 to 7. The
        // two lists must stay aligned.
        return "INSERT OR REPLACE INTO `category_customize`(`id`,`adminId`,`schoolId`,`name`,`createdAt`,`updatedAt`,`subscription`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryCustomizeDb value) {
        // Each nullable value is checked before binding. A null Long passed to bindLong would
        // unbox and throw, so absent values are bound as SQL NULL instead.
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final Long _tmp;
        // Timestamps are bound as the converter's Long, and when it returns null the column gets
        // NULL.
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        // true is stored as 1, false as 0, and null stays null. The reader reverses this by
        // treating any non-zero value as true.
        _tmp_2 = value.getSubscription() == null ? null : (value.getSubscription() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfCategoryCustomizeDb = new EntityDeletionOrUpdateAdapter<CategoryCustomizeDb>(__db) {
      @Override
      public String createQuery() {
        // A null id compares as NULL in SQL, matches nothing and deletes no row.
        return "DELETE FROM `category_customize` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryCustomizeDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategoryCustomizeDb = new EntityDeletionOrUpdateAdapter<CategoryCustomizeDb>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: seven SET values, then the id for WHERE. OR ABORT makes a constraint
        // violation throw, and the caller's transaction then rolls back.
        return "UPDATE OR ABORT `category_customize` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ?,`subscription` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryCustomizeDb value) {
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getSubscription() == null ? null : (value.getSubscription() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // The WHERE id repeats the id bound at index 1, so an update never moves a row to a new
        // key. A null id updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category_customize";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryCustomizeDb obj) {
    // setTransactionSuccessful runs only after the insert returns. If the insert throws,
    // endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryCustomizeDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(CategoryCustomizeDb... objects) {
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so one failing row undoes all of them.
      __insertionAdapterOfCategoryCustomizeDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CategoryCustomizeDb obj) {
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so a row that is not present is not an error.
      __deletionAdapterOfCategoryCustomizeDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CategoryCustomizeDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryCustomizeDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(CategoryCustomizeDb... objects) {
    __db.beginTransaction();
    try {
      // Every object is updated inside the same transaction, so a failure undoes the earlier
      // updates of the call.
      __updateAdapterOfCategoryCustomizeDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Releasing the statement in finally, after endTransaction, returns it to the holder even when
    // the delete throws.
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
  public Single<List<CategoryCustomizeDb>> getCategoryCustomize() {
    final String _sql = "SELECT * FROM category_customize";
    // The query has no arguments, so it uses an argument count of 0. Single.fromCallable defers
    // the query until subscription and runs it again on each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CategoryCustomizeDb>>() {
      @Override
      public List<CategoryCustomizeDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Names are resolved to positions once per query, and a missing column makes
          // getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfSubscription = _cursor.getColumnIndexOrThrow("subscription");
          // The list is presized to the row count, and an empty table gives an empty list.
          final List<CategoryCustomizeDb> _result = new ArrayList<CategoryCustomizeDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryCustomizeDb _item;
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
              // isNull is checked first so a NULL id column becomes null rather than a number.
              _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
            }
            final Integer _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            final Boolean _tmpSubscription;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSubscription);
            }
            // For example, a stored 0 gives FALSE, 1 gives TRUE, and NULL gives null.
            _tmpSubscription = _tmp_2 == null ? null : _tmp_2 != 0;
            // Arguments follow the column order: id, adminId, schoolId, name, createdAt,
            // updatedAt, subscription.
            _item = new CategoryCustomizeDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpSubscription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is finalized, so it stays usable
        // for repeated subscriptions.
        _statement.release();
      }
    });
  }
}
