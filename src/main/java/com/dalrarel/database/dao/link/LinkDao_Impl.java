/*
 * Stores and reads link rows in `link_table` through Room, turning the createdAt and updatedAt
 * DateTime values to and from numbers with a DateTypeConverter. The constructor sets up insert,
 * delete, update and delete-all statements that share one database; each write method opens a
 * transaction, runs its statement and commits. Three read methods build a query at once and return
 * an Rx source that runs it on subscription, mapping every cursor row to a new LinkDb. Deletes and
 * updates match rows by id alone.
 */
package com.dalrarel.database.dao.link;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.link.LinkDb;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

@SuppressWarnings("unchecked")
public class LinkDao_Impl implements LinkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLinkDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLinkDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLinkDb;

  /**
   * Compiled once and handed out by acquire and release, so repeated deleteAll calls reuse one
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by the binders and readers so a date is converted the same way on write and read.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public LinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Nine parameters, bound in the order of the column list; an existing row clashing on a key is
    // replaced.
    this.__insertionAdapterOfLinkDb = new EntityInsertionAdapter<LinkDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `link_table`(`id`,`adminId`,`schoolId`,`title`,`link`,`numberVisitors`,`createdAt`,`updatedAt`,`position`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LinkDb value) {
        // Boxed fields are checked for null and bound as SQL NULL, since bindLong and bindString
        // take no null.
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
        if (value.getLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLink());
        }
        if (value.getNumberVisitors() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getNumberVisitors());
        }
        final Long _tmp;
        // Dates are first turned into a Long by the converter; a null result is stored as NULL.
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
        // Position is a primitive int here, so it is bound with no null check.
        stmt.bindLong(9, value.getPosition());
      }
    };
    this.__deletionAdapterOfLinkDb = new EntityDeletionOrUpdateAdapter<LinkDb>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched; a null id binds NULL, and id = NULL matches no row, so nothing is
        // deleted.
        return "DELETE FROM `link_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LinkDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLinkDb = new EntityDeletionOrUpdateAdapter<LinkDb>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes id and the WHERE uses id, so the row keeps its id while every
        // other column is overwritten; a conflict aborts the statement.
        return "UPDATE OR ABORT `link_table` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`title` = ?,`link` = ?,`numberVisitors` = ?,`createdAt` = ?,`updatedAt` = ?,`position` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LinkDb value) {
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
        if (value.getLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLink());
        }
        if (value.getNumberVisitors() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getNumberVisitors());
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
        stmt.bindLong(9, value.getPosition());
        // Parameter 10 fills the WHERE clause with the same id bound as parameter 1.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM link_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(LinkDb link) {
    // Commits only if insert returns normally; an exception leaves the transaction unmarked and
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLinkDb.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(LinkDb... links) {
    __db.beginTransaction();
    try {
      // The whole array is written in one transaction, so one failing row undoes the rest.
      __insertionAdapterOfLinkDb.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LinkDb link) {
    __db.beginTransaction();
    try {
      // Removes at most the row with this link's id; a missing row is not an error.
      __deletionAdapterOfLinkDb.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LinkDb link) {
    __db.beginTransaction();
    try {
      // Runs the single-row update inside its own transaction so a failure leaves the table
      // unchanged.
      __updateAdapterOfLinkDb.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(LinkDb... links) {
    __db.beginTransaction();
    try {
      // Each link is updated in turn inside the one transaction; links whose id matches no row are
      // passed over.
      __updateAdapterOfLinkDb.handleMultiple(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and given back in the finally block after it
    // ends, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction so the statement is not reused while the transaction is
      // still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<LinkDb>> getLinks() {
    final String _sql = "SELECT * FROM link_table";
    // Zero arguments; the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on subscription, not here; with no ORDER BY the row order is whatever SQLite
    // returns.
    return Single.fromCallable(new Callable<List<LinkDb>>() {
      @Override
      public List<LinkDb> call() throws Exception {
        // The cursor is closed in the finally block even when column lookup or row mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails at once if a column is missing, rather than reading from a
          // wrong index later.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfNumberVisitors = _cursor.getColumnIndexOrThrow("numberVisitors");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          // The list is sized to the row count up front so adding rows needs no regrowth.
          final List<LinkDb> _result = new ArrayList<LinkDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LinkDb _item;
            final Long _tmpId;
            // isNull is checked first so a NULL column becomes null instead of a number read
            // through getLong.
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
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final Long _tmpNumberVisitors;
            if (_cursor.isNull(_cursorIndexOfNumberVisitors)) {
              _tmpNumberVisitors = null;
            } else {
              _tmpNumberVisitors = _cursor.getLong(_cursorIndexOfNumberVisitors);
            }
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // The raw Long, possibly null, goes through the converter to become the DateTime the
            // entity holds.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            final int _tmpPosition;
            // Position is read with getInt and no null check, matching the primitive field bound
            // on insert.
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item = new LinkDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpLink,_tmpNumberVisitors,_tmpCreatedAt,_tmpUpdatedAt,_tmpPosition);
            _result.add(_item);
          }
          // An empty table gives an empty list, not an error, so the Single still succeeds.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object once the callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<LinkDb>> getLinksInRange(int minPosition, int maxPosition) {
    // Both bounds are inclusive: with minPosition 2 and maxPosition 4, rows at positions 2, 3 and
    // 4 come back in that order; if minPosition exceeds maxPosition, no row qualifies.
    final String _sql = "SELECT * FROM link_table WHERE position >= ? AND position <= ? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minPosition);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxPosition);
    // The callable always returns a list, so the Maybe emits a value, possibly an empty list, and
    // does not complete without one.
    return Maybe.fromCallable(new Callable<List<LinkDb>>() {
      @Override
      public List<LinkDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfNumberVisitors = _cursor.getColumnIndexOrThrow("numberVisitors");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          // Rows arrive already sorted by position, and adding them in cursor order keeps that
          // sort in the list.
          final List<LinkDb> _result = new ArrayList<LinkDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LinkDb _item;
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
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final Long _tmpNumberVisitors;
            if (_cursor.isNull(_cursorIndexOfNumberVisitors)) {
              _tmpNumberVisitors = null;
            } else {
              _tmpNumberVisitors = _cursor.getLong(_cursorIndexOfNumberVisitors);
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
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item = new LinkDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpLink,_tmpNumberVisitors,_tmpCreatedAt,_tmpUpdatedAt,_tmpPosition);
            _result.add(_item);
          }
          // Returned list follows the ascending position order from the SQL.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the two-argument query object when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LinkDb>> getLinksSortedByPosition() {
    // Unlike getLinks, this orders the whole table by position, lowest first.
    final String _sql = "SELECT * FROM link_table ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the sorted query each time it is subscribed; the mapping below matches the other two
    // readers field for field.
    return Single.fromCallable(new Callable<List<LinkDb>>() {
      @Override
      public List<LinkDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfNumberVisitors = _cursor.getColumnIndexOrThrow("numberVisitors");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final List<LinkDb> _result = new ArrayList<LinkDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LinkDb _item;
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
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final Long _tmpNumberVisitors;
            if (_cursor.isNull(_cursorIndexOfNumberVisitors)) {
              _tmpNumberVisitors = null;
            } else {
              _tmpNumberVisitors = _cursor.getLong(_cursorIndexOfNumberVisitors);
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
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // All nine fields go to the constructor in column order, with nullable values passed
            // through as null.
            _item = new LinkDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpTitle,_tmpLink,_tmpNumberVisitors,_tmpCreatedAt,_tmpUpdatedAt,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object when the callable is collected, as the other readers do.
        _statement.release();
      }
    });
  }
}
