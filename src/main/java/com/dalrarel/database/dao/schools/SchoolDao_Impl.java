/*
 * Stores and loads SchoolDb records in the SQLite `school` table through Room, flattening the
 * nested LogoDb into five `logo_*` columns and storing dates as Long timestamps via the shared
 * converter. Each write method opens a transaction on the shared database, runs a prepared adapter
 * or the delete-all statement, marks success and ends the transaction in a finally block, so a
 * thrown exception rolls the work back. Each read method binds its SQL straight away but returns
 * an RxJava Single whose callable runs the query only on subscription and maps cursor rows back
 * into SchoolDb and LogoDb objects. The column order in the insert and update SQL must stay in
 * step with the 1–13 bind positions and with the read mapping.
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

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.schools.LogoDb;
import com.dalrarel.database.tables.schools.SchoolDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SchoolDao_Impl implements SchoolDao {
  // Database that every adapter, shared statement and query runs against; all transactions begin
  // and end on it.
  private final RoomDatabase __db;

  // Binds a whole SchoolDb into the 13-column INSERT OR REPLACE statement for insert and
  // insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfSchoolDb;

  // Binds only the id for deletion; every other field of the entity is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSchoolDb;

  // Binds all 13 columns plus the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSchoolDb;

  // Parameterless delete-all statement, acquired and released on each deleteAll call so it can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Used in both directions: dateToTimestamp when binding createdAt/updatedAt, fromTimestamp when
  // reading them back.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public SchoolDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSchoolDb = new EntityInsertionAdapter<SchoolDb>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions used in bind below: id is 1, the dates
        // are 7 and 8, and the logo fields are 9 to 13. With OR REPLACE, a row that breaks a
        // uniqueness constraint is deleted by SQLite and the new row is inserted in its place.
        return "INSERT OR REPLACE INTO `school`(`id`,`schoolAdminId`,`name`,`identifier`,`numberStudents`,`address`,`createdAt`,`updatedAt`,`logo_id`,`logo_original`,`logo_thumbnail`,`logo_small`,`logo_medium`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolDb value) {
        // Each boxed value is checked for null first because bindLong takes a primitive long, and
        // unboxing a null would throw NullPointerException; a null field is stored as SQL NULL
        // instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSchoolAdminId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSchoolAdminId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdentifier());
        }
        if (value.getNumberStudents() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNumberStudents());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        // The converter turns the Date into a Long timestamp; a null result is bound as NULL
        // rather than unboxed.
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // The embedded logo has no table of its own; its five fields are written into this row's
        // logo_* columns.
        final LogoDb _tmpLogo = value.getLogo();
        if (_tmpLogo != null) {
          if (_tmpLogo.getId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpLogo.getId());
          }
          if (_tmpLogo.getOriginal() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLogo.getOriginal());
          }
          if (_tmpLogo.getThumbnail() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLogo.getThumbnail());
          }
          if (_tmpLogo.getSmall() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLogo.getSmall());
          }
          if (_tmpLogo.getMedium() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpLogo.getMedium());
          }
        } else {
          // A missing logo writes NULL into all five logo columns, and the readers below rebuild a
          // null logo from exactly that state. A logo object whose five fields are all null also
          // writes all NULLs, so it reads back as null too.
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__deletionAdapterOfSchoolDb = new EntityDeletionOrUpdateAdapter<SchoolDb>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; a null id binds NULL, and `id = NULL` is never true in SQL, so no
        // row is deleted.
        return "DELETE FROM `school` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSchoolDb = new EntityDeletionOrUpdateAdapter<SchoolDb>(__db) {
      @Override
      public String createQuery() {
        // 14 placeholders: positions 1–13 are the SET values in the same order as the insert, and
        // 14 is the WHERE key. OR ABORT makes a constraint violation abort this statement.
        return "UPDATE OR ABORT `school` SET `id` = ?,`schoolAdminId` = ?,`name` = ?,`identifier` = ?,`numberStudents` = ?,`address` = ?,`createdAt` = ?,`updatedAt` = ?,`logo_id` = ?,`logo_original` = ?,`logo_thumbnail` = ?,`logo_small` = ?,`logo_medium` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSchoolAdminId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSchoolAdminId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdentifier());
        }
        if (value.getNumberStudents() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNumberStudents());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final LogoDb _tmpLogo = value.getLogo();
        if (_tmpLogo != null) {
          if (_tmpLogo.getId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpLogo.getId());
          }
          if (_tmpLogo.getOriginal() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLogo.getOriginal());
          }
          if (_tmpLogo.getThumbnail() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLogo.getThumbnail());
          }
          if (_tmpLogo.getSmall() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLogo.getSmall());
          }
          if (_tmpLogo.getMedium() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpLogo.getMedium());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Position 14 takes the same getId() as position 1, so an update can only rewrite the row
        // that already has this id; it cannot move a row to a new id.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row; there are no parameters, so the same compiled statement can be shared
        // across calls.
        final String _query = "DELETE FROM school";
        return _query;
      }
    };
  }

  @Override
  public void insert(SchoolDb school) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSchoolDb.insert(school);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(SchoolDb... schools) {
    __db.beginTransaction();
    try {
      // The whole array goes in within one transaction, so a failure part-way leaves none of the
      // rows inserted; an empty array commits an empty transaction.
      __insertionAdapterOfSchoolDb.insert(schools);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SchoolDb school) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted; that count is discarded here, so deleting an
      // absent school is silent.
      __deletionAdapterOfSchoolDb.handle(school);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SchoolDb school) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSchoolDb.handle(school);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(SchoolDb... schools) {
    __db.beginTransaction();
    try {
      // Every entity is updated in the same transaction; an entity whose id matches no row changes
      // nothing and raises no error.
      __updateAdapterOfSchoolDb.handleMultiple(schools);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back for reuse even when the delete fails.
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
  public Single<SchoolDb> getById(long id) {
    final String _sql = "SELECT * FROM school WHERE id = ?";
    // The statement is acquired and bound when getById is called, not when the Single is
    // subscribed; only the query itself is deferred.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // fromCallable runs the query on each subscription, on whatever scheduler the caller supplies,
    // so resubscribing reads the table again.
    return Single.fromCallable(new Callable<SchoolDb>() {
      @Override
      public SchoolDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSchoolAdminId = _cursor.getColumnIndexOrThrow("schoolAdminId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
          final int _cursorIndexOfNumberStudents = _cursor.getColumnIndexOrThrow("numberStudents");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLogoId = _cursor.getColumnIndexOrThrow("logo_id");
          final int _cursorIndexOfLogoOriginal = _cursor.getColumnIndexOrThrow("logo_original");
          final int _cursorIndexOfLogoThumbnail = _cursor.getColumnIndexOrThrow("logo_thumbnail");
          final int _cursorIndexOfLogoSmall = _cursor.getColumnIndexOrThrow("logo_small");
          final int _cursorIndexOfLogoMedium = _cursor.getColumnIndexOrThrow("logo_medium");
          final SchoolDb _result;
          // Only the first row is mapped; any further rows the cursor holds are ignored.
          if(_cursor.moveToFirst()) {
            final LogoDb _tmpLogo;
            // A LogoDb is built unless all five logo columns are NULL. For example, a row with
            // only logo_small set still yields a LogoDb whose id, original, thumbnail and medium
            // are null.
            if (! (_cursor.isNull(_cursorIndexOfLogoId) && _cursor.isNull(_cursorIndexOfLogoOriginal) && _cursor.isNull(_cursorIndexOfLogoThumbnail) && _cursor.isNull(_cursorIndexOfLogoSmall) && _cursor.isNull(_cursorIndexOfLogoMedium))) {
              _tmpLogo = new LogoDb();
              // Long-typed columns are checked with isNull first so that a NULL stays null in the
              // object instead of being read as a number.
              if (_cursor.isNull(_cursorIndexOfLogoId)) {
                _tmpLogo.setId(null);
              } else {
                _tmpLogo.setId(_cursor.getLong(_cursorIndexOfLogoId));
              }
              _tmpLogo.setOriginal(_cursor.getString(_cursorIndexOfLogoOriginal));
              _tmpLogo.setThumbnail(_cursor.getString(_cursorIndexOfLogoThumbnail));
              _tmpLogo.setSmall(_cursor.getString(_cursorIndexOfLogoSmall));
              _tmpLogo.setMedium(_cursor.getString(_cursorIndexOfLogoMedium));
            } else {
              _tmpLogo = null;
            }
            _result = new SchoolDb();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.setId(null);
            } else {
              _result.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursor.isNull(_cursorIndexOfSchoolAdminId)) {
              _result.setSchoolAdminId(null);
            } else {
              _result.setSchoolAdminId(_cursor.getLong(_cursorIndexOfSchoolAdminId));
            }
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setIdentifier(_cursor.getString(_cursorIndexOfIdentifier));
            if (_cursor.isNull(_cursorIndexOfNumberStudents)) {
              _result.setNumberStudents(null);
            } else {
              _result.setNumberStudents(_cursor.getLong(_cursorIndexOfNumberStudents));
            }
            _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
            final Long _tmp;
            // A NULL timestamp passes null to the converter instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.setCreatedAt(__dateTypeConverter.fromTimestamp(_tmp));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.setUpdatedAt(__dateTypeConverter.fromTimestamp(_tmp_1));
            _result.setLogo(_tmpLogo);
          } else {
            _result = null;
          }
          // No matching row ends the Single with EmptyResultSetException, carrying the SQL text in
          // its message, rather than emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when mapping a row throws.
          _cursor.close();
        }
      }

      // The bound statement is released only when this callable is garbage-collected, so it stays
      // bound and usable for every subscription of the Single until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<SchoolDb>> getSchools() {
    final String _sql = "SELECT * FROM school";
    // No arguments are bound because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<SchoolDb>>() {
      @Override
      public List<SchoolDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSchoolAdminId = _cursor.getColumnIndexOrThrow("schoolAdminId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
          final int _cursorIndexOfNumberStudents = _cursor.getColumnIndexOrThrow("numberStudents");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLogoId = _cursor.getColumnIndexOrThrow("logo_id");
          final int _cursorIndexOfLogoOriginal = _cursor.getColumnIndexOrThrow("logo_original");
          final int _cursorIndexOfLogoThumbnail = _cursor.getColumnIndexOrThrow("logo_thumbnail");
          final int _cursorIndexOfLogoSmall = _cursor.getColumnIndexOrThrow("logo_small");
          final int _cursorIndexOfLogoMedium = _cursor.getColumnIndexOrThrow("logo_medium");
          // The list is sized to the row count; an empty table gives an empty list rather than an
          // error, unlike getById.
          final List<SchoolDb> _result = new ArrayList<SchoolDb>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, in the
          // order SQLite returns them; with no ORDER BY, that order is not fixed.
          while(_cursor.moveToNext()) {
            final SchoolDb _item;
            final LogoDb _tmpLogo;
            // Same logo rule as getById: only an all-NULL set of logo columns gives a null logo.
            if (! (_cursor.isNull(_cursorIndexOfLogoId) && _cursor.isNull(_cursorIndexOfLogoOriginal) && _cursor.isNull(_cursorIndexOfLogoThumbnail) && _cursor.isNull(_cursorIndexOfLogoSmall) && _cursor.isNull(_cursorIndexOfLogoMedium))) {
              _tmpLogo = new LogoDb();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfLogoId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfLogoId);
              }
              _tmpLogo.setId(_tmpId);
              _tmpLogo.setOriginal(_cursor.getString(_cursorIndexOfLogoOriginal));
              _tmpLogo.setThumbnail(_cursor.getString(_cursorIndexOfLogoThumbnail));
              _tmpLogo.setSmall(_cursor.getString(_cursorIndexOfLogoSmall));
              _tmpLogo.setMedium(_cursor.getString(_cursorIndexOfLogoMedium));
            } else {
              _tmpLogo = null;
            }
            _item = new SchoolDb();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            if (_cursor.isNull(_cursorIndexOfSchoolAdminId)) {
              _item.setSchoolAdminId(null);
            } else {
              _item.setSchoolAdminId(_cursor.getLong(_cursorIndexOfSchoolAdminId));
            }
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setIdentifier(_cursor.getString(_cursorIndexOfIdentifier));
            if (_cursor.isNull(_cursorIndexOfNumberStudents)) {
              _item.setNumberStudents(null);
            } else {
              _item.setNumberStudents(_cursor.getLong(_cursorIndexOfNumberStudents));
            }
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(__dateTypeConverter.fromTimestamp(_tmp_1));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(__dateTypeConverter.fromTimestamp(_tmp_2));
            _item.setLogo(_tmpLogo);
            // Each mapped row is appended in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getById, the statement goes back to the pool only once this callable is collected,
      // so repeated subscriptions can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
