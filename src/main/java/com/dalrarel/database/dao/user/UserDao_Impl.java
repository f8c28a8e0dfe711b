/*
 * Stores and loads UserDb objects in the user table through Room. The three DateTime fields are
 * converted to and from Long columns by a DateTypeConverter that the DAO holds. The constructor
 * prepares the write paths on the shared RoomDatabase: an insert-or-replace adapter, delete and
 * update adapters that find rows by id, and a shared statement that clears the table. Each write
 * method runs its adapter in a transaction of its own and commits only when no exception escapes.
 * getById defers its SELECT until the returned Single is subscribed, then maps the first row back,
 * dates included, or signals EmptyResultSetException.
 */
package com.dalrarel.database.dao.user;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.user.UserDb;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for the user table, which holds the signed-in user.
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance serves the insert binder, the update binder and the row mapping in
   * getById, so timestamps are written and read through the same conversion.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDb = new EntityInsertionAdapter<UserDb>(__db) {
      @Override
      public String createQuery() {
        // Saving a user again with an existing id replaces the stored row. The eight placeholders
        // follow the column order and are bound as 1 to 8 below.
        return "INSERT OR REPLACE INTO `user`(`id`,`firstName`,`lastName`,`role`,`email`,`createdAt`,`updatedAt`,`firstLoginAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        // role is a boxed integer: bindLong widens it, and getById reads it back with getInt.
        if (value.getRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRole());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        // DateTime values are never bound directly. Each goes through dateToTimestamp, and a null
        // Long from the converter is bound as SQL NULL at its placeholder: 6 for createdAt, 7 for
        // updatedAt, 8 for firstLoginAt.
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getFirstLoginAt());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfUserDb = new EntityDeletionOrUpdateAdapter<UserDb>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so a UserDb whose other fields differ from the stored row still
        // deletes it. A null id matches nothing.
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserDb = new EntityDeletionOrUpdateAdapter<UserDb>(__db) {
      @Override
      public String createQuery() {
        // There are nine placeholders: 1 to 8 rewrite every column and 9 repeats the id to pick
        // the row, so the id written is the same as the one matched. OR ABORT turns a constraint
        // clash into an exception.
        return "UPDATE OR ABORT `user` SET `id` = ?,`firstName` = ?,`lastName` = ?,`role` = ?,`email` = ?,`createdAt` = ?,`updatedAt` = ?,`firstLoginAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRole());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        // Uses the same conversion as the insert binder, so an updated row stores its dates
        // exactly as an inserted one would.
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getFirstLoginAt());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // Placeholder 9 is the WHERE id. With a null id, no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserDb obj) {
    // Commits only if insert returned normally; if it threw, endTransaction in the finally block
    // rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(UserDb... objects) {
    __db.beginTransaction();
    try {
      // The varargs array is inserted row by row inside this one transaction, so either every user
      // is stored or none is.
      __insertionAdapterOfUserDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserDb obj) {
    __db.beginTransaction();
    try {
      // handle's count of deleted rows is dropped here, so deleting a user that is not stored is
      // not treated as an error.
      __deletionAdapterOfUserDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(UserDb... objects) {
    __db.beginTransaction();
    try {
      // Each object is updated in turn within one transaction; if any of them aborts, the updates
      // before it are undone as well.
      __updateAdapterOfUserDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Borrowed from the shared holder before the transaction opens and returned in the finally
    // block after it closes, so a failing delete does not keep the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows; the count returned by executeUpdateDelete is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<UserDb> getById(long id) {
    final String _sql = "SELECT * FROM user WHERE id = ?";
    // Taken from Room's query pool with room for one argument, and bound at once with id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Deferred: the SELECT runs on the subscribing thread at subscription time, not inside
    // getById.
    return Single.fromCallable(new Callable<UserDb>() {
      @Override
      public UserDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are resolved by column name; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is absent.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfFirstLoginAt = _cursor.getColumnIndexOrThrow("firstLoginAt");
          final UserDb _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            // The nullable numeric columns (id, role and the three timestamps) are tested with
            // isNull first, because getLong and getInt return primitives.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final DateTime _tmpCreatedAt;
            // The raw Long, which may be null, is passed to fromTimestamp, and whatever the
            // converter returns becomes the field value.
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
            final DateTime _tmpFirstLoginAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFirstLoginAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfFirstLoginAt);
            }
            _tmpFirstLoginAt = __dateTypeConverter.fromTimestamp(_tmp_2);
            _result = new UserDb();
            _result.setId(_tmpId);
            _result.setFirstName(_tmpFirstName);
            _result.setLastName(_tmpLastName);
            _result.setRole(_tmpRole);
            _result.setEmail(_tmpEmail);
            _result.setCreatedAt(_tmpCreatedAt);
            _result.setUpdatedAt(_tmpUpdatedAt);
            _result.setFirstLoginAt(_tmpFirstLoginAt);
          } else {
            _result = null;
          }
          // With no row, the Single fails with this exception instead of emitting. For example,
          // getById(3) on an empty table ends in onError, with the query text in the message.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Runs both on success and on the throw above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to the pool only at garbage collection, because each new subscription
        // executes it again.
        _statement.release();
      }
    });
  }
}
