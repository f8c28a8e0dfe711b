/*
 * Persists contacts, each with an id, admin and school ids, names, email, title and two
 * timestamps, in contact_table through a Room database. Construction prepares the
 * insert-or-replace, delete-by-id, update-by-id and delete-all statements once. Each write method
 * then runs one of them inside a transaction that commits only when the statement finishes without
 * throwing. getContacts and getById return RxJava Singles that query only on subscription, map
 * rows into ContactDb objects and close their cursor. Every id column is read as Long, and
 * createdAt and updatedAt pass through a DateTypeConverter as Long timestamps.
 */
package com.dalrarel.database.dao.contact;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.contact.ContactDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for contact_table.
 */
@SuppressWarnings("unchecked")
public class ContactDao_Impl implements ContactDao {
  /**
   * All statements, transactions and queries of this class go through this one database handle.
   */
  private final RoomDatabase __db;

  /**
   * Fills all ten contact columns and replaces any row it conflicts with.
   */
  private final EntityInsertionAdapter __insertionAdapterOfContactDb;

  /**
   * Binds the id alone, so delete removes whichever row has that id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContactDb;

  /**
   * Overwrites every column of the row with the matching id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContactDb;

  /**
   * Compiled once and shared. deleteAll must pair each acquire with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The same converter instance turns DateTime into Long for the binders and Long into DateTime
   * for the readers.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactDb = new EntityInsertionAdapter<ContactDb>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders in the listed column order. The bind method below fills them by index,
        // so reordering one list without the other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `contact_table`(`id`,`adminId`,`firstName`,`lastName`,`email`,`title`,`schoolId`,`schoolAdminId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDb value) {
        // Nullable ids are checked before bindLong, because unboxing a null Long would throw.
        // Absent values become SQL NULL.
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
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSchoolId());
        }
        // schoolAdminId goes to index 8, just after schoolId at index 7. Both are bound as long,
        // so swapping them would store wrong values without any error.
        if (value.getSchoolAdminId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSchoolAdminId());
        }
        final Long _tmp;
        // A null result from the converter is bound as NULL at index 9.
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfContactDb = new EntityDeletionOrUpdateAdapter<ContactDb>(__db) {
      @Override
      public String createQuery() {
        // With a null id the comparison is against NULL, which is never true, so no row is
        // deleted.
        return "DELETE FROM `contact_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfContactDb = new EntityDeletionOrUpdateAdapter<ContactDb>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: the ten SET values, then the id for WHERE. OR ABORT turns a
        // constraint violation into an exception, and the surrounding transaction then rolls back.
        return "UPDATE OR ABORT `contact_table` SET `id` = ?,`adminId` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`title` = ?,`schoolId` = ?,`schoolAdminId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDb value) {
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
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSchoolId());
        }
        if (value.getSchoolAdminId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSchoolAdminId());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // The WHERE id equals the SET id at index 1, so the row keeps its key. A null id matches
        // no row and changes nothing.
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
        // There are no placeholders, so the shared statement needs no binding before each run.
        final String _query = "DELETE FROM contact_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(ContactDb obj) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ContactDb... objects) {
    __db.beginTransaction();
    try {
      // All contacts go into one transaction, so either every row is written or none is.
      __insertionAdapterOfContactDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ContactDb obj) {
    __db.beginTransaction();
    try {
      // handle returns the deleted row count, which is dropped here, so deleting a contact that is
      // absent is silent.
      __deletionAdapterOfContactDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ContactDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfContactDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ContactDb... objects) {
    __db.beginTransaction();
    try {
      // Each object is updated in turn within the shared transaction, and a failure rolls back the
      // whole call.
      __updateAdapterOfContactDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed before the transaction and released in finally after
    // endTransaction, so it goes back to the holder on success and on failure.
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
  public Single<List<ContactDb>> getContacts() {
    final String _sql = "SELECT * FROM contact_table";
    // The query has no arguments, so the argument count is 0. The query object is released only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single is cold: each subscription runs call() again and reads the current table
    // contents.
    return Single.fromCallable(new Callable<List<ContactDb>>() {
      @Override
      public List<ContactDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Positions are resolved by name once before the row loop. A column missing from the
          // table makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolAdminId = _cursor.getColumnIndexOrThrow("schoolAdminId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // The list is presized to the row count, and an empty table returns an empty list.
          final List<ContactDb> _result = new ArrayList<ContactDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactDb _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpAdminId;
            if (_cursor.isNull(_cursorIndexOfAdminId)) {
              _tmpAdminId = null;
            } else {
              // adminId is read with getLong behind an isNull check, so NULL stays null in the
              // Long.
              _tmpAdminId = _cursor.getLong(_cursorIndexOfAdminId);
            }
            final String _tmpFirstName;
            // Text columns are read with getString directly, without a separate isNull check.
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Long _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
            }
            final Long _tmpSchoolAdminId;
            if (_cursor.isNull(_cursorIndexOfSchoolAdminId)) {
              _tmpSchoolAdminId = null;
            } else {
              _tmpSchoolAdminId = _cursor.getLong(_cursorIndexOfSchoolAdminId);
            }
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // When createdAt is NULL, the converter is handed null rather than a number.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            // Arguments follow the column order: id, adminId, firstName, lastName, email, title,
            // schoolId, schoolAdminId, createdAt, updatedAt.
            _item = new ContactDb(_tmpId,_tmpAdminId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpTitle,_tmpSchoolId,_tmpSchoolAdminId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a lookup or the converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the garbage collector finalizes the callable. Until
        // then it serves every subscription.
        _statement.release();
      }
    });
  }

  @Override
  public Single<ContactDb> getById(long id) {
    final String _sql = "SELECT * FROM contact_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once while the Single is built, and every subscription queries that same id.
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<ContactDb>() {
      @Override
      public ContactDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolAdminId = _cursor.getColumnIndexOrThrow("schoolAdminId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final ContactDb _result;
          // Only the first row is mapped, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpAdminId;
            if (_cursor.isNull(_cursorIndexOfAdminId)) {
              _tmpAdminId = null;
            } else {
              _tmpAdminId = _cursor.getLong(_cursorIndexOfAdminId);
            }
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Long _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
            }
            final Long _tmpSchoolAdminId;
            if (_cursor.isNull(_cursorIndexOfSchoolAdminId)) {
              _tmpSchoolAdminId = null;
            } else {
              _tmpSchoolAdminId = _cursor.getLong(_cursorIndexOfSchoolAdminId);
            }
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
            _result = new ContactDb(_tmpId,_tmpAdminId,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpTitle,_tmpSchoolId,_tmpSchoolAdminId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so when no contact has the id, subscribers get an
          // EmptyResultSetException whose message carries the SQL.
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
        // Returning the query to the pool depends on finalization, so it stays bound for as long
        // as this callable is reachable.
        _statement.release();
      }
    });
  }
}
