/*
 * Stores and loads NewslettersLinkDb rows in newsletters_link_table; each row holds an id, a
 * newsletterId, a link string and two DateTime stamps. Each write runs one statement inside a
 * transaction on the shared RoomDatabase and is committed only after the statement finishes.
 * deleteAll borrows a reusable DELETE statement for the length of the call. Reads return an RxJava
 * Single whose callable opens a cursor on subscription, turns each row into an object and then
 * closes the cursor. The DateTypeConverter field turns DateTime into Long for binding and Long
 * back into DateTime on reads.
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
import com.dalrarel.database.tables.newsletters.NewslettersLinkDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for newsletters_link_table.
 */
@SuppressWarnings("unchecked")
public class NewslettersLinkDao_Impl implements NewslettersLinkDao {
  /**
   * Every statement and every transaction in this class uses this database.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting a link whose id already exists overwrites that row instead
   * of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewslettersLinkDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNewslettersLinkDb;

  /**
   * The same update adapter serves both update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewslettersLinkDb;

  /**
   * deleteAll borrows this reusable statement and gives it back after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The bind methods and both read paths share this one converter.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public NewslettersLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewslettersLinkDb = new EntityInsertionAdapter<NewslettersLinkDb>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders are filled in this order: id, newsletterId, link, createdAt,
        // updatedAt. bind must use indexes 1 to 5 in the same order.
        return "INSERT OR REPLACE INTO `newsletters_link_table`(`id`,`newsletterId`,`link`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewslettersLinkDb value) {
        // Absent fields go through bindNull, because unboxing a null Long for bindLong would throw
        // NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNewsletterId() == null) {
          stmt.bindNull(2);
        } else {
          // newsletterId is a Long here, so it is bound and read back as long with no narrowing.
          stmt.bindLong(2, value.getNewsletterId());
        }
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        final Long _tmp;
        // A null result from the converter stores NULL in createdAt.
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfNewslettersLinkDb = new EntityDeletionOrUpdateAdapter<NewslettersLinkDb>(__db) {
      @Override
      public String createQuery() {
        // Binding a null id gives `id = NULL`, which matches no row, so such a delete affects
        // nothing.
        return "DELETE FROM `newsletters_link_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewslettersLinkDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfNewslettersLinkDb = new EntityDeletionOrUpdateAdapter<NewslettersLinkDb>(__db) {
      @Override
      public String createQuery() {
        // The statement has six placeholders: five SET values, then the WHERE id. With id 7, the
        // row whose id is 7 receives all five new values. OR ABORT makes a constraint failure
        // throw, so the surrounding transaction is never marked successful.
        return "UPDATE OR ABORT `newsletters_link_table` SET `id` = ?,`newsletterId` = ?,`link` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewslettersLinkDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNewsletterId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNewsletterId());
        }
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Index 6 repeats the id for the WHERE clause and must equal index 1.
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
        final String _query = "DELETE FROM newsletters_link_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(NewslettersLinkDb obj) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewslettersLinkDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(NewslettersLinkDb... objects) {
    __db.beginTransaction();
    try {
      // Every link in the array is written in one transaction, so all of them land or none do. An
      // empty array changes nothing.
      __insertionAdapterOfNewslettersLinkDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NewslettersLinkDb obj) {
    __db.beginTransaction();
    try {
      // Rows are matched by id alone; the other fields of obj play no part in the delete.
      __deletionAdapterOfNewslettersLinkDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NewslettersLinkDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNewslettersLinkDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(NewslettersLinkDb... objects) {
    __db.beginTransaction();
    try {
      // Each object is updated in turn inside one transaction, so a single failure undoes the
      // whole batch.
      __updateAdapterOfNewslettersLinkDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the try and released after endTransaction in finally, so
    // it is returned whether or not the delete succeeds.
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
  public Single<List<NewslettersLinkDb>> getNewslettersLinks() {
    final String _sql = "SELECT * FROM newsletters_link_table";
    // The query is released in the callable's finalize, not after call, so a resubscription reuses
    // the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<NewslettersLinkDb>>() {
      @Override
      public List<NewslettersLinkDb> call() throws Exception {
        // The query runs on each subscription, and every run builds a new list from a fresh
        // cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
          // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which the
          // Single reports through onError.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNewsletterId = _cursor.getColumnIndexOrThrow("newsletterId");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // The list is presized to the row count; an empty table gives an empty list.
          final List<NewslettersLinkDb> _result = new ArrayList<NewslettersLinkDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewslettersLinkDb _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpNewsletterId;
            // isNull is checked so that a NULL newsletterId stays null instead of becoming a
            // number.
            if (_cursor.isNull(_cursorIndexOfNewsletterId)) {
              _tmpNewsletterId = null;
            } else {
              _tmpNewsletterId = _cursor.getLong(_cursorIndexOfNewsletterId);
            }
            final String _tmpLink;
            // link is read with getString directly, with no isNull check.
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // For a NULL createdAt the converter receives null and chooses the DateTime.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            // The argument order follows the constructor: id, newsletterId, link, createdAt,
            // updatedAt.
            _item = new NewslettersLinkDb(_tmpId,_tmpNewsletterId,_tmpLink,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if building a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<NewslettersLinkDb> getById(long id) {
    final String _sql = "SELECT * FROM newsletters_link_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when getById is called, so every subscription looks up that same id.
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<NewslettersLinkDb>() {
      @Override
      public NewslettersLinkDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNewsletterId = _cursor.getColumnIndexOrThrow("newsletterId");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final NewslettersLinkDb _result;
          // Only the first row is considered; an empty result leaves _result null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpNewsletterId;
            if (_cursor.isNull(_cursorIndexOfNewsletterId)) {
              _tmpNewsletterId = null;
            } else {
              _tmpNewsletterId = _cursor.getLong(_cursorIndexOfNewsletterId);
            }
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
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
            _result = new NewslettersLinkDb(_tmpId,_tmpNewsletterId,_tmpLink,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          if(_result == null) {
            // An empty result raises EmptyResultSetException with the SQL text, so the Single
            // fails rather than emitting null.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned once the callable is garbage collected.
        _statement.release();
      }
    });
  }
}
