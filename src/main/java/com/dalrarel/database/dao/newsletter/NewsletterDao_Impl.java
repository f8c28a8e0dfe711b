/*
 * Maps NewsletterDb objects to and from rows of newsletter_table through one RoomDatabase. Each
 * write method (insert, insertAll, delete, update, updateAll, deleteAll) runs its statement inside
 * a transaction that is opened before the write and committed only after it finishes, so a throw
 * rolls the change back. Reads return an RxJava Single that runs its query only when subscribed,
 * walks a Cursor and rebuilds each object column by column. Absent ids and text are bound as SQL
 * NULL. The two DateTime fields cross the database as Long values through the shared
 * DateTypeConverter in both directions.
 */
package com.dalrarel.database.dao.newsletter;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.newsletters.NewsletterDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for newsletter_table.
 */
@SuppressWarnings("unchecked")
public class NewsletterDao_Impl implements NewsletterDao {
  /**
   * Every adapter and query here runs against this database, and all transactions begin and end on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting a row whose id already exists replaces that row instead of
   * failing with a conflict.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewsletterDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNewsletterDb;

  /**
   * The same update adapter serves both update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewsletterDb;

  /**
   * Holds the one DELETE statement used by deleteAll; it is handed out with acquire and given back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One instance converts createdAt and updatedAt both when binding writes and when reading rows
   * back.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public NewsletterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsletterDb = new EntityInsertionAdapter<NewsletterDb>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes below: 1 id, 2 adminId, 3 schoolId, 4
        // title, 5 text, 6 attachment, 7 createdAt, 8 updatedAt. Adding a column means changing
        // the column list, the VALUES count and bind together.
        return "INSERT OR REPLACE INTO `newsletter_table`(`id`,`adminId`,`schoolId`,`title`,`text`,`attachment`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsletterDb value) {
        // Each nullable field is bound with bindNull when absent, because passing a null Long to
        // bindLong would throw NullPointerException on unboxing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAdminId() == null) {
          stmt.bindNull(2);
        } else {
          // adminId is an Integer widened to long for bindLong; the read paths take it back with
          // getInt.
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
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttachment());
        }
        final Long _tmp;
        // The converter's Long result, not the DateTime itself, decides between NULL and a number,
        // so a null timestamp from the converter is stored as NULL.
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
      }
    };
    this.__deletionAdapterOfNewsletterDb = new EntityDeletionOrUpdateAdapter<NewsletterDb>(__db) {
      @Override
      public String createQuery() {
        // With a NULL binding, `id = ?` matches no row in SQL, so deleting an object whose id is
        // null removes nothing.
        return "DELETE FROM `newsletter_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsletterDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfNewsletterDb = new EntityDeletionOrUpdateAdapter<NewsletterDb>(__db) {
      @Override
      public String createQuery() {
        // The id is both set at index 1 and matched at index 9. For id 42 the statement becomes
        // SET id = 42, ... WHERE id = 42, so only the row with that id changes. OR ABORT makes a
        // constraint violation throw, which escapes update before setTransactionSuccessful is
        // reached.
        return "UPDATE OR ABORT `newsletter_table` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`title` = ?,`text` = ?,`attachment` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsletterDb value) {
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
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttachment());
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
        // Index 9 is the WHERE placeholder and must carry the same id as index 1, or the update
        // would target a different row.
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
        final String _query = "DELETE FROM newsletter_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(NewsletterDb obj) {
    // A thrown insert skips setTransactionSuccessful, so the table is left unchanged;
    // endTransaction in finally always closes the transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsletterDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(NewsletterDb... objects) {
    __db.beginTransaction();
    try {
      // All objects go through one statement in one transaction, so if the third of five fails,
      // the first two are rolled back too. An empty array writes nothing and commits an empty
      // transaction.
      __insertionAdapterOfNewsletterDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NewsletterDb obj) {
    __db.beginTransaction();
    try {
      // handle binds only the object's id and runs the DELETE; its affected-row count is ignored,
      // so a missing row is not an error.
      __deletionAdapterOfNewsletterDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NewsletterDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNewsletterDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(NewsletterDb... objects) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per object inside this single transaction, so a
      // failure on any one undoes every earlier update in the same call.
      __updateAdapterOfNewsletterDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The statement has no WHERE clause, so every row of newsletter_table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<NewsletterDb>> getNewsletters() {
    final String _sql = "SELECT * FROM newsletter_table";
    // This pooled query takes zero arguments. It is released in the callable's finalize rather
    // than when call returns, so every subscription to this Single uses the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed; each subscription opens a new
    // cursor and builds a fresh list.
    return Single.fromCallable(new Callable<List<NewsletterDb>>() {
      @Override
      public List<NewsletterDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow throws
          // IllegalArgumentException for a missing column, and the Single delivers that as an
          // error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // The list is sized to the row count so it never has to grow; an empty table yields an
          // empty list, not an error.
          final List<NewsletterDb> _result = new ArrayList<NewsletterDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsletterDb _item;
            final Long _tmpId;
            // isNull is checked first because getLong cannot report NULL, and the entity should
            // receive a null id rather than a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Integer _tmpAdminId;
            if (_cursor.isNull(_cursorIndexOfAdminId)) {
              _tmpAdminId = null;
            } else {
              // Values written by bind come from an Integer, so getInt returns them unchanged.
              _tmpAdminId = _cursor.getInt(_cursorIndexOfAdminId);
            }
            final Integer _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            final String _tmpTitle;
            // The text columns are read straight with getString, with no isNull check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpAttachment;
            _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // When the column is NULL the converter receives null and decides the resulting
            // DateTime.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            // The argument order must match the NewsletterDb constructor: id, adminId, schoolId,
            // title, text, attachment, createdAt, updatedAt.
            _item = new NewsletterDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpText,_tmpAttachment,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the callable is garbage collected, which ties its
        // lifetime to the Single rather than to one run.
        _statement.release();
      }
    });
  }

  @Override
  public Single<NewsletterDb> getById(long id) {
    final String _sql = "SELECT * FROM newsletter_table WHERE id = ?";
    // The query has one argument slot. The id is bound here, once, when getById is called, and not
    // at subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<NewsletterDb>() {
      @Override
      public NewsletterDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final NewsletterDb _result;
          // Only the first row is read; on an empty result moveToFirst returns false and _result
          // stays null.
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
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpAttachment;
            _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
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
            _result = new NewsletterDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpText,_tmpAttachment,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A missing row becomes an EmptyResultSetException carrying the SQL text. Subscribers
            // therefore get onError instead of a null value, which a Single cannot emit.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // This releases the pooled query once the callable is collected, the same way as in
        // getNewsletters.
        _statement.release();
      }
    });
  }
}
