/*
 * Stores and reads CategoryDb rows in notifications_category through a RoomDatabase. The
 * constructor prepares the insert-or-replace, delete-by-id, update-by-id and delete-all statements
 * that the write methods run. Each write runs inside its own transaction, which rolls back if the
 * statement throws. The one read, getCategories, returns a deferred RxJava Single that looks rows
 * up by id and maps each cursor row back into a CategoryDb. Timestamps pass through the
 * DateTypeConverter that the binders also use.
 */
package com.dalrarel.database.dao.notifications;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.notifications.CategoryDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for the notifications_category table.
 */
@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Every binder and reader uses this one instance, so createdAt and updatedAt are written and
   * read through the same converter.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryDb = new EntityInsertionAdapter<CategoryDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into delete-then-insert, so storing a category whose id
        // already exists overwrites it.
        return "INSERT OR REPLACE INTO `notifications_category`(`id`,`adminId`,`schoolId`,`name`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryDb value) {
        // Positions 1 to 6 match the column list in the INSERT text; adminId and schoolId go out
        // through bindLong and come back through getInt in getCategories.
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
      }
    };
    this.__deletionAdapterOfCategoryDb = new EntityDeletionOrUpdateAdapter<CategoryDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryDb value) {
        // With a null id the statement compares `id` = NULL, which matches nothing, so the call
        // deletes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategoryDb = new EntityDeletionOrUpdateAdapter<CategoryDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT raises on a constraint violation, so the enclosing transaction in update or
        // updateAll rolls back. id appears in both SET and WHERE, which leaves the key unchanged.
        return "UPDATE OR ABORT `notifications_category` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryDb value) {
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
        // Parameter 7 is the WHERE id, bound separately from the SET id at parameter 1.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the whole table unconditionally.
        final String _query = "DELETE FROM notifications_category";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryDb obj) {
    // If the insert throws, setTransactionSuccessful is never reached and endTransaction in
    // finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(CategoryDb... objects) {
    __db.beginTransaction();
    try {
      // The whole array goes in one transaction: one failing row undoes the rows before it in the
      // same call.
      __insertionAdapterOfCategoryDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CategoryDb obj) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is ignored, so a missing row is not reported.
      __deletionAdapterOfCategoryDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CategoryDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(CategoryDb... objects) {
    __db.beginTransaction();
    try {
      // Every object is updated by its own id under one transaction; an abort on any of them
      // undoes the rest of the call.
      __updateAdapterOfCategoryDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is reused across calls and must be handed back, so release sits in
    // finally after endTransaction.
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
  public Single<List<CategoryDb>> getCategories(long id) {
    // IS behaves like = here because the bound long is never NULL. No match yields an empty list,
    // not an EmptyResultSetException.
    final String _sql = "SELECT * FROM notifications_category WHERE id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing runs until subscription, and each subscription runs the query again with the same
    // bound id.
    return Single.fromCallable(new Callable<List<CategoryDb>>() {
      @Override
      public List<CategoryDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name once; getColumnIndexOrThrow throws if one is missing from
          // the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final List<CategoryDb> _result = new ArrayList<CategoryDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryDb _item;
            final Long _tmpId;
            // Nullable numeric columns are tested with isNull first, since getLong and getInt
            // return primitives and cannot express NULL.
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
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // Timestamps come back through fromTimestamp, the reverse of the dateToTimestamp path
            // used when binding.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            // Arguments go by position in the order id, adminId, schoolId, name, createdAt,
            // updatedAt; swapping the two Integer ids would still compile but fill the wrong
            // fields.
            _item = new CategoryDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this callable is garbage collected, so it
      // outlives call() and serves later subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
