/*
 * Reads and writes guest access rows in the `guest` table through Room, each row holding a guest
 * token for one school and role pair. The constructor builds one insert, one delete and one update
 * adapter over the shared database; the write methods wrap each adapter call in its own
 * transaction. Rows are found for delete, update and lookup by schoolId and role together. The
 * lookup builds its bound query at once but runs it only when the returned Single is subscribed.
 */
package com.dalrarel.database.dao.guest;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dalrarel.database.tables.guest.GuestAccessInfoDb;

import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class GuestAccessInfoDao_Impl implements GuestAccessInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGuestAccessInfoDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGuestAccessInfoDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGuestAccessInfoDb;

  public GuestAccessInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the three columns in the order listed in the INSERT; a row that clashes on a unique or
    // primary key is replaced, not rejected.
    this.__insertionAdapterOfGuestAccessInfoDb = new EntityInsertionAdapter<GuestAccessInfoDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guest`(`guestToken`,`schoolId`,`role`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuestAccessInfoDb value) {
        // A null token is stored as SQL NULL instead of being passed to bindString.
        if (value.getGuestToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuestToken());
        }
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getRole());
      }
    };
    this.__deletionAdapterOfGuestAccessInfoDb = new EntityDeletionOrUpdateAdapter<GuestAccessInfoDb>(__db) {
      @Override
      public String createQuery() {
        // The token plays no part in matching, so any row with the same schoolId and role is
        // removed whatever token it holds.
        return "DELETE FROM `guest` WHERE `schoolId` = ? AND `role` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuestAccessInfoDb value) {
        stmt.bindLong(1, value.getSchoolId());
        stmt.bindLong(2, value.getRole());
      }
    };
    this.__updateAdapterOfGuestAccessInfoDb = new EntityDeletionOrUpdateAdapter<GuestAccessInfoDb>(__db) {
      @Override
      public String createQuery() {
        // The SET writes schoolId and role back to the values used in the WHERE, so in effect only
        // guestToken changes; a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `guest` SET `guestToken` = ?,`schoolId` = ?,`role` = ? WHERE `schoolId` = ? AND `role` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuestAccessInfoDb value) {
        if (value.getGuestToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuestToken());
        }
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getRole());
        // Parameters 4 and 5 repeat the key from parameters 2 and 3 to fill the WHERE clause.
        stmt.bindLong(4, value.getSchoolId());
        stmt.bindLong(5, value.getRole());
      }
    };
  }

  @Override
  public void insert(GuestAccessInfoDb guestAccessInfo) {
    // Marking success before endTransaction commits; if the adapter throws, endTransaction runs
    // without it and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGuestAccessInfoDb.insert(guestAccessInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(GuestAccessInfoDb... guestAccessInfo) {
    __db.beginTransaction();
    try {
      // All given rows go in one transaction, so a failure on any of them rolls back the whole
      // batch.
      __insertionAdapterOfGuestAccessInfoDb.insert(guestAccessInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GuestAccessInfoDb guestAccessInfo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGuestAccessInfoDb.handle(guestAccessInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GuestAccessInfoDb guestAccessInfo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGuestAccessInfoDb.handle(guestAccessInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(GuestAccessInfoDb... guestAccessInfo) {
    __db.beginTransaction();
    try {
      // Each entity is bound and run in turn; an update matching no row changes nothing and raises
      // no error.
      __updateAdapterOfGuestAccessInfoDb.handleMultiple(guestAccessInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<GuestAccessInfoDb> getGuestAccessInfo(long schoolId, int role) {
    final String _sql = "SELECT * FROM guest WHERE schoolId = ? AND role = ?";
    // Takes a query object sized for two arguments; it is returned by release in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, role);
    // Nothing runs until subscription; each subscriber runs the same bound query again.
    return Single.fromCallable(new Callable<GuestAccessInfoDb>() {
      @Override
      public GuestAccessInfoDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGuestToken = _cursor.getColumnIndexOrThrow("guestToken");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final GuestAccessInfoDb _result;
          // Only the first row is read; further matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpGuestToken;
            _tmpGuestToken = _cursor.getString(_cursorIndexOfGuestToken);
            final long _tmpSchoolId;
            _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _result = new GuestAccessInfoDb(_tmpGuestToken,_tmpSchoolId,_tmpRole);
          } else {
            _result = null;
          }
          // A missing row surfaces as an error on the Single, carrying the SQL text, rather than
          // as a null value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the query object back when the callable is collected, not when the cursor closes.
        _statement.release();
      }
    });
  }
}
