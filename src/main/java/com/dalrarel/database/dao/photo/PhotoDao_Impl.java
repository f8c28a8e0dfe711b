/*
 * Maps PhotoDb objects to rows of photo_table and back, using Room's adapter and statement classes
 * on a single RoomDatabase. The constructor builds four reusable statement holders:
 * insert-or-replace, delete by id, update by id, and an unfiltered delete. Each write method wraps
 * its holder in a begin/setTransactionSuccessful/end sequence. If a statement throws, the success
 * mark is skipped and the transaction does not commit. The two readers return RxJava Singles that
 * run their query only when subscribed. They rebuild each row column by column, keeping NULLs as
 * null, turning timestamps into DateTime through the shared converter and the integer like column
 * into a Boolean.
 */
package com.dalrarel.database.dao.photo;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.photo.PhotoDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for photo_table.
 */
@SuppressWarnings("unchecked")
public class PhotoDao_Impl implements PhotoDao {
  /**
   * Database that every adapter and query in this class runs on; the write methods open and close
   * their transactions on it as well.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so its SQL and bind order are fixed
   * for the life of this object.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhotoDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPhotoDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPhotoDb;

  /**
   * Shared statement holder for deleteAll; acquire and release must be called in pairs around each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance serves insert, update and both readers, so createdAt and updatedAt are
   * encoded and decoded by the same object in both directions.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public PhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoDb = new EntityInsertionAdapter<PhotoDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key conflicts with an existing row overwrite it instead of
        // failing. The column order here fixes the placeholder positions 1 to 12 used in bind.
        return "INSERT OR REPLACE INTO `photo_table`(`id`,`userId`,`schoolId`,`title`,`description`,`photo`,`status`,`createdAt`,`updatedAt`,`countViews`,`countLikes`,`like`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoto());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        final Long _tmp;
        // The date goes through the converter first; a null Long from it binds NULL, otherwise the
        // Long is stored in column 8.
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getCountViews() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCountViews());
        }
        if (value.getCountLikes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCountLikes());
        }
        final Integer _tmp_2;
        // The Boolean is stored as an integer: true binds 1, false binds 0, and null binds NULL,
        // so three states survive the round trip.
        _tmp_2 = value.getLike() == null ? null : (value.getLike() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfPhotoDb = new EntityDeletionOrUpdateAdapter<PhotoDb>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; all other fields of the object are ignored. A
        // null id binds NULL, and `id` = NULL matches no row in SQL, so nothing is deleted.
        return "DELETE FROM `photo_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPhotoDb = new EntityDeletionOrUpdateAdapter<PhotoDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement. There are 13 placeholders:
        // the 12 SET values and then the WHERE key.
        return "UPDATE OR ABORT `photo_table` SET `id` = ?,`userId` = ?,`schoolId` = ?,`title` = ?,`description` = ?,`photo` = ?,`status` = ?,`createdAt` = ?,`updatedAt` = ?,`countViews` = ?,`countLikes` = ?,`like` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoto());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getCountViews() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCountViews());
        }
        if (value.getCountLikes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCountLikes());
        }
        final Integer _tmp_2;
        _tmp_2 = value.getLike() == null ? null : (value.getLike() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        // The 13th parameter binds the same id as position 1, so the update targets the row
        // already holding this object's id. A missing row is simply not changed, and the id itself
        // cannot be moved by this method.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so executing this removes every row in the table.
        final String _query = "DELETE FROM photo_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(PhotoDb obj) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // ends the transaction without committing the insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhotoDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(PhotoDb... objects) {
    __db.beginTransaction();
    try {
      // All objects are inserted inside one transaction. If any of them throws, none of the array
      // is committed; an empty array commits nothing.
      __insertionAdapterOfPhotoDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PhotoDb obj) {
    __db.beginTransaction();
    try {
      // handle binds the object's id into the delete statement and executes it within the open
      // transaction.
      __deletionAdapterOfPhotoDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PhotoDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPhotoDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(PhotoDb... objects) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per object, all under this one transaction, so a
      // failure part way leaves none of them committed.
      __updateAdapterOfPhotoDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction begins. It is released in finally,
    // after endTransaction, so it goes back for reuse even when the delete throws.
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
  public Single<List<PhotoDb>> getPhotos() {
    final String _sql = "SELECT * FROM photo_table";
    // The query object is taken from Room's pool now but executed only inside call. It is released
    // in finalize, so it stays held as long as the Callable, and with it the Single, is reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<PhotoDb>>() {
      @Override
      public List<PhotoDb> call() throws Exception {
        // fromCallable runs call once per subscription, so each subscriber gets a fresh query of
        // the current table contents.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
          // throws if a column is absent from the result, which fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfCountViews = _cursor.getColumnIndexOrThrow("countViews");
          final int _cursorIndexOfCountLikes = _cursor.getColumnIndexOrThrow("countLikes");
          final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
          // The row count only sizes the list. An empty table yields an empty list rather than an
          // error, unlike getById.
          final List<PhotoDb> _result = new ArrayList<PhotoDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhotoDb _item;
            final Long _tmpId;
            // isNull is checked before getLong so that a NULL column becomes null in the object
            // instead of a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            final Long _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
            }
            final String _tmpTitle;
            // Text columns are read without an isNull check; whatever getString returns for a NULL
            // value is passed straight into the object.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final DateTime _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // The converter receives the possibly null Long and produces the DateTime stored in
            // the object.
            _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp);
            final DateTime _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
            final Long _tmpCountViews;
            if (_cursor.isNull(_cursorIndexOfCountViews)) {
              _tmpCountViews = null;
            } else {
              _tmpCountViews = _cursor.getLong(_cursorIndexOfCountViews);
            }
            final Long _tmpCountLikes;
            if (_cursor.isNull(_cursorIndexOfCountLikes)) {
              _tmpCountLikes = null;
            } else {
              _tmpCountLikes = _cursor.getLong(_cursorIndexOfCountLikes);
            }
            final Boolean _tmpLike;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLike);
            }
            // Any nonzero value reads as true. For example, 1 or 2 gives true, 0 gives false, and
            // NULL gives null.
            _tmpLike = _tmp_2 == null ? null : _tmp_2 != 0;
            // Arguments are passed by position, so this order must match the PhotoDb constructor's
            // parameters exactly.
            _item = new PhotoDb(_tmpId,_tmpUserId,_tmpSchoolId,_tmpTitle,_tmpDescription,_tmpPhoto,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpCountViews,_tmpCountLikes,_tmpLike);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or
          // conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is garbage collected and returns the query object to Room's pool.
        _statement.release();
      }
    });
  }

  @Override
  public Single<PhotoDb> getById(long id) {
    final String _sql = "SELECT * FROM photo_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when getById is called, not at subscription, so every subscription to the
    // returned Single queries the same id.
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<PhotoDb>() {
      @Override
      public PhotoDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfCountViews = _cursor.getColumnIndexOrThrow("countViews");
          final int _cursorIndexOfCountLikes = _cursor.getColumnIndexOrThrow("countLikes");
          final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
          final PhotoDb _result;
          // Only the first row is read, and any further rows are ignored. With no rows, _result
          // stays null and the check below handles it.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            final Long _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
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
            final Long _tmpCountViews;
            if (_cursor.isNull(_cursorIndexOfCountViews)) {
              _tmpCountViews = null;
            } else {
              _tmpCountViews = _cursor.getLong(_cursorIndexOfCountViews);
            }
            final Long _tmpCountLikes;
            if (_cursor.isNull(_cursorIndexOfCountLikes)) {
              _tmpCountLikes = null;
            } else {
              _tmpCountLikes = _cursor.getLong(_cursorIndexOfCountLikes);
            }
            final Boolean _tmpLike;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLike);
            }
            _tmpLike = _tmp_2 == null ? null : _tmp_2 != 0;
            _result = new PhotoDb(_tmpId,_tmpUserId,_tmpSchoolId,_tmpTitle,_tmpDescription,_tmpPhoto,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpCountViews,_tmpCountLikes,_tmpLike);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null. A missing row therefore fails the Single with
          // EmptyResultSetException, whose message includes the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally also covers the path where EmptyResultSetException is thrown above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query object to Room's pool once the Callable is garbage collected.
        _statement.release();
      }
    });
  }
}
