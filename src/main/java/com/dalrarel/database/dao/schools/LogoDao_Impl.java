/*
 * Maps LogoDb objects to rows of the schools_logo table and back through Room. The constructor
 * builds four reusable statement holders on the shared RoomDatabase: an insert-or-replace adapter,
 * a delete adapter and an update adapter that find rows by id, and a shared statement that empties
 * the table. Each write method runs its adapter call inside a transaction of its own, so a batch
 * is stored whole or not at all. getById binds its id at once but runs the SELECT only when the
 * returned Single is subscribed, and either builds a LogoDb from the first row or fails with
 * EmptyResultSetException.
 */
package com.dalrarel.database.dao.schools;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.tables.schools.LogoDb;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room data access for the schools_logo table.
 */
@SuppressWarnings("unchecked")
public class LogoDao_Impl implements LogoDao {
  /**
   * Every adapter and statement below is created against this database, and each write method
   * opens its transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLogoDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogoDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLogoDb;

  /**
   * Compiled once and lent out through acquire and release in deleteAll, rather than rebuilt on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LogoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogoDb = new EntityInsertionAdapter<LogoDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an object whose id already has a row replaces that row,
        // so insert also serves as an upsert. Placeholders 1 to 5 follow the column list and match
        // the bind indexes below.
        return "INSERT OR REPLACE INTO `schools_logo`(`id`,`original`,`thumbnail`,`small`,`medium`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogoDb value) {
        // Each boxed getter may return null, which is bound as SQL NULL; otherwise the value goes
        // to the placeholder of its column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOriginal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginal());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        if (value.getSmall() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmall());
        }
        if (value.getMedium() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMedium());
        }
      }
    };
    this.__deletionAdapterOfLogoDb = new EntityDeletionOrUpdateAdapter<LogoDb>(__db) {
      @Override
      public String createQuery() {
        // A LogoDb with a null id binds NULL here, and `id = NULL` is never true in SQL, so such
        // an object deletes nothing.
        return "DELETE FROM `schools_logo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogoDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLogoDb = new EntityDeletionOrUpdateAdapter<LogoDb>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 rewrite every column and 6 selects the row by the same id, so update
        // can never move a row to another id. OR ABORT makes a constraint failure throw instead of
        // replacing rows.
        return "UPDATE OR ABORT `schools_logo` SET `id` = ?,`original` = ?,`thumbnail` = ?,`small` = ?,`medium` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogoDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOriginal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginal());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        if (value.getSmall() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmall());
        }
        if (value.getMedium() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMedium());
        }
        // The id again, this time for the WHERE clause; a null id matches no row, so the update
        // changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM schools_logo";
        return _query;
      }
    };
  }

  @Override
  public void insert(LogoDb obj) {
    // Used by every write method: setTransactionSuccessful is reached only if the adapter call did
    // not throw, so endTransaction in the finally block commits in that case and rolls back
    // otherwise.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogoDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(LogoDb... objects) {
    __db.beginTransaction();
    try {
      // All objects are inserted in one transaction. If the third of five fails, the first two are
      // rolled back as well.
      __insertionAdapterOfLogoDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LogoDb obj) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLogoDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LogoDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLogoDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(LogoDb... objects) {
    __db.beginTransaction();
    try {
      // Updates each object in turn; an aborting update on any one of them throws and undoes the
      // whole batch.
      __updateAdapterOfLogoDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction opens and released in the finally block after it ends, so
    // the shared statement goes back to its holder even when the delete throws.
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
  public Single<LogoDb> getById(long id) {
    final String _sql = "SELECT * FROM schools_logo WHERE id = ?";
    // A pooled query with one argument slot. The id is bound now, when getById is called, not when
    // the Single runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing touches the database until subscription. The callable runs on whatever thread
    // subscribes, and each subscription runs the same bound query again.
    return Single.fromCallable(new Callable<LogoDb>() {
      @Override
      public LogoDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name, so the mapping does not depend on the column
          // order of SELECT *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfOriginal = _cursor.getColumnIndexOrThrow("original");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfSmall = _cursor.getColumnIndexOrThrow("small");
          final int _cursorIndexOfMedium = _cursor.getColumnIndexOrThrow("medium");
          final LogoDb _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            // id is checked with isNull because getLong returns a primitive and cannot express
            // NULL. The text columns are read directly with getString.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpOriginal;
            _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpSmall;
            _tmpSmall = _cursor.getString(_cursorIndexOfSmall);
            final String _tmpMedium;
            _tmpMedium = _cursor.getString(_cursorIndexOfMedium);
            _result = new LogoDb();
            _result.setId(_tmpId);
            _result.setOriginal(_tmpOriginal);
            _result.setThumbnail(_tmpThumbnail);
            _result.setSmall(_tmpSmall);
            _result.setMedium(_tmpMedium);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A missing row is not emitted as null, which a Single cannot carry; it reaches the
            // subscriber as an error instead. For example, getById(7) with no row 7 ends in
            // onError with this exception.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor on every path, including the empty-result throw above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this callable is garbage-collected, because
        // a later subscription still runs it.
        _statement.release();
      }
    });
  }
}
