/*
 * Stores NotificationDb rows in the notification table and reads them back as NotificationRelation
 * objects that pair a notification with the CategoryDb rows sharing its schoolId. Writes go
 * through four statements prepared in the constructor, each run inside its own transaction that
 * rolls back on an exception. Each read returns a deferred RxJava Single whose call() maps every
 * notification row and registers one empty category list per distinct schoolId in a
 * LongSparseArray, handing that list to each relation. After the main loop, the private fetch
 * helper queries notifications_category once per batch of school ids and appends the matching
 * categories into those same lists, so relations with equal schoolId share one list object.
 */
package com.dalrarel.database.dao.notifications;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dalrarel.database.converters.DateTypeConverter;
import com.dalrarel.database.tables.notifications.CategoryDb;
import com.dalrarel.database.tables.notifications.NotificationDb;
import com.dalrarel.database.tables.notifications.NotificationRelation;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room data access for the notification table. Reads return NotificationRelation, whose categories
 * a second query fills in.
 */
@SuppressWarnings("unchecked")
public class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter handles sentAt, createdAt and updatedAt in both directions; the category reader
   * in the fetch helper uses it too.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDb = new EntityInsertionAdapter<NotificationDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a conflicting row and inserts the new one, so re-inserting a
        // notification with a stored id overwrites it.
        return "INSERT OR REPLACE INTO `notification`(`id`,`adminId`,`schoolId`,`name`,`text`,`schedule`,`sentAt`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDb value) {
        // Parameters 1 to 9 follow the column order in the INSERT text. name, text and schedule
        // bind as strings, the three dates as converter Longs, and the ids as longs.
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
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getSchedule() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSchedule());
        }
        final Long _tmp;
        // There are three dates and three converter calls; each null result binds NULL at its own
        // position 7, 8 or 9.
        _tmp = __dateTypeConverter.dateToTimestamp(value.getSentAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfNotificationDb = new EntityDeletionOrUpdateAdapter<NotificationDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDb value) {
        // A null id makes the WHERE compare against NULL, which matches no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfNotificationDb = new EntityDeletionOrUpdateAdapter<NotificationDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so the caller's transaction is not marked
        // successful and rolls back. id is set to the value it is matched on, so it stays the
        // same.
        return "UPDATE OR ABORT `notification` SET `id` = ?,`adminId` = ?,`schoolId` = ?,`name` = ?,`text` = ?,`schedule` = ?,`sentAt` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDb value) {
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
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getSchedule() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSchedule());
        }
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getSentAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // Parameter 10 repeats the id for the WHERE clause; parameters 1 to 9 are the SET list.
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
        // With no condition, every notification row goes; category rows live in another table and
        // are untouched.
        final String _query = "DELETE FROM notification";
        return _query;
      }
    };
  }

  @Override
  public void insert(NotificationDb obj) {
    // An exception from the insert skips setTransactionSuccessful, and endTransaction in finally
    // rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationDb.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(NotificationDb... objects) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole array, so a failure part way undoes the earlier rows of
      // the same call.
      __insertionAdapterOfNotificationDb.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NotificationDb obj) {
    __db.beginTransaction();
    try {
      // handle's affected-row count is discarded; deleting an absent notification does nothing and
      // reports nothing.
      __deletionAdapterOfNotificationDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NotificationDb obj) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationDb.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(NotificationDb... objects) {
    __db.beginTransaction();
    try {
      // All updates commit together or, if any one aborts, not at all.
      __updateAdapterOfNotificationDb.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed from the shared statement and given back in finally after
    // endTransaction, whether or not the delete throws.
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
  public Single<List<NotificationRelation>> getAllNotifications() {
    final String _sql = "SELECT * FROM notification";
    // The query is acquired now but executed only in call(); each subscription reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<NotificationRelation>>() {
      @Override
      public List<NotificationRelation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each distinct schoolId to the one list that will hold its categories; the fetch
          // helper fills these lists after the loop.
          final LongSparseArray<ArrayList<CategoryDb>> _collectionCategories = new LongSparseArray<ArrayList<CategoryDb>>();
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
          final int _cursorIndexOfSentAt = _cursor.getColumnIndexOrThrow("sentAt");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final List<NotificationRelation> _result = new ArrayList<NotificationRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationRelation _item;
            final NotificationDb _tmpNotification;
            // The notification is built only if at least one of its nine columns is non-null; a
            // row with all nine NULL yields a relation whose notification is null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAdminId) && _cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSchedule) && _cursor.isNull(_cursorIndexOfSentAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt))) {
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                // getLong and getInt return primitives, so NULL is detected with isNull first and
                // kept as null.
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
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final String _tmpSchedule;
              _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
              final DateTime _tmpSentAt;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfSentAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSentAt);
              }
              _tmpSentAt = __dateTypeConverter.fromTimestamp(_tmp);
              final DateTime _tmpCreatedAt;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
              final DateTime _tmpUpdatedAt;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_2);
              _tmpNotification = new NotificationDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpName,_tmpText,_tmpSchedule,_tmpSentAt,_tmpCreatedAt,_tmpUpdatedAt);
            } else {
              _tmpNotification = null;
            }
            _item = new NotificationRelation();
            // Categories are keyed by the notification's schoolId, not its id. Example:
            // notifications with schoolId 5, 5 and 8 create two lists, and the first two relations
            // receive the same list object. A NULL schoolId gets no list, and setCategories is not
            // called.
            if (!_cursor.isNull(_cursorIndexOfSchoolId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfSchoolId);
              ArrayList<CategoryDb> _tmpCollection = _collectionCategories.get(_tmpKey);
              if(_tmpCollection == null) {
                _tmpCollection = new ArrayList<CategoryDb>();
                _collectionCategories.put(_tmpKey, _tmpCollection);
              }
              // The list is still empty at this point and is filled in place later, which is why
              // the relation must hold this same reference.
              _item.setCategories(_tmpCollection);
            }
            _item.setNotification(_tmpNotification);
            _result.add(_item);
          }
          // Runs after the loop so that one query, or one per chunk, serves all rows, and the
          // relations in _result already hold the lists it fills. The main cursor is still open at
          // this point; finally closes it afterwards.
          __fetchRelationshipnotificationsCategoryAscomDalrarelDatabaseTablesNotificationsCategoryDb(_collectionCategories);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage collected, not after
      // call(), so repeated subscriptions can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<NotificationRelation> getById(long id) {
    // IS with a bound long behaves like =; only the first matching row is used.
    final String _sql = "SELECT * FROM notification WHERE id IS?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<NotificationRelation>() {
      @Override
      public NotificationRelation call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final LongSparseArray<ArrayList<CategoryDb>> _collectionCategories = new LongSparseArray<ArrayList<CategoryDb>>();
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
          final int _cursorIndexOfSentAt = _cursor.getColumnIndexOrThrow("sentAt");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final NotificationRelation _result;
          // An empty result leaves _result null and the category map empty. The fetch below then
          // returns at once, and the null check raises EmptyResultSetException as the Single's
          // error.
          if(_cursor.moveToFirst()) {
            final NotificationDb _tmpNotification;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAdminId) && _cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfSchedule) && _cursor.isNull(_cursorIndexOfSentAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt))) {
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
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final String _tmpSchedule;
              _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
              final DateTime _tmpSentAt;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfSentAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSentAt);
              }
              _tmpSentAt = __dateTypeConverter.fromTimestamp(_tmp);
              final DateTime _tmpCreatedAt;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _tmpCreatedAt = __dateTypeConverter.fromTimestamp(_tmp_1);
              final DateTime _tmpUpdatedAt;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp_2);
              _tmpNotification = new NotificationDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpName,_tmpText,_tmpSchedule,_tmpSentAt,_tmpCreatedAt,_tmpUpdatedAt);
            } else {
              _tmpNotification = null;
            }
            _result = new NotificationRelation();
            // Keying works as in getAllNotifications: the relation gets the list for its schoolId,
            // or none when schoolId is NULL.
            if (!_cursor.isNull(_cursorIndexOfSchoolId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfSchoolId);
              ArrayList<CategoryDb> _tmpCollection = _collectionCategories.get(_tmpKey);
              if(_tmpCollection == null) {
                _tmpCollection = new ArrayList<CategoryDb>();
                _collectionCategories.put(_tmpKey, _tmpCollection);
              }
              _result.setCategories(_tmpCollection);
            }
            _result.setNotification(_tmpNotification);
          } else {
            _result = null;
          }
          __fetchRelationshipnotificationsCategoryAscomDalrarelDatabaseTablesNotificationsCategoryDb(_collectionCategories);
          if(_result == null) {
            // The message holds the SQL text with its placeholder, not the requested id.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Appends to the lists in _map every notifications_category row whose schoolId is one of _map's
   * keys, in cursor order. It changes only list contents, never the keys, and returns nothing.
   * Callers must register every key and its list before calling.
   */
  private void __fetchRelationshipnotificationsCategoryAscomDalrarelDatabaseTablesNotificationsCategoryDb(final LongSparseArray<ArrayList<CategoryDb>> _map) {
    // No keys means no query; this path is taken when every row had a NULL schoolId or nothing was
    // found.
    if (_map.isEmpty()) {
      return;
    }
    // A map larger than SQLite's bind limit is fetched in chunks.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example, with a limit of 999: 2,100 keys are sent as chunks of 999, 999 and 102, each a
      // recursive call within the limit, so the recursion is one level deep. The chunk maps hold
      // the caller's list objects, so results land in the caller's lists.
      LongSparseArray<ArrayList<CategoryDb>> _tmpInnerMap = new LongSparseArray<ArrayList<CategoryDb>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnotificationsCategoryAscomDalrarelDatabaseTablesNotificationsCategoryDb(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CategoryDb>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          // _tmpIndex counts the keys in the current chunk and resets with each new chunk map.
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the key count is an exact multiple of the limit, say
      // 1,998, _tmpIndex is 0 here and no empty query is issued.
      if(_tmpIndex > 0) {
        __fetchRelationshipnotificationsCategoryAscomDalrarelDatabaseTablesNotificationsCategoryDb(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // LongSparseArray keeps its keys sorted, so the placeholders are bound in ascending schoolId
    // order; the order does not change which rows match.
    _stringBuilder.append("SELECT `id`,`adminId`,`schoolId`,`name`,`createdAt`,`updatedAt` FROM `notifications_category` WHERE `schoolId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key: with keys 5 and 8 the text ends in IN (?,?) and the statement takes
    // exactly two arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No other parameters come before the IN list, so the argument count is just the key count and
    // binding starts at 1.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // Uses getColumnIndex rather than the throwing variant: if schoolId is absent the method
      // returns without adding anything, and finally still closes the cursor and releases the
      // statement.
      final int _itemKeyIndex = _cursor.getColumnIndex("schoolId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      while(_cursor.moveToNext()) {
        // A category row with NULL schoolId cannot match a key and is skipped; a row whose key is
        // not in _map is skipped by the null check below.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<CategoryDb> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final CategoryDb _item_1;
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
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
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
            _item_1 = new CategoryDb(_tmpId,_tmpAdminId,_tmpSchoolId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt);
            // Appends to the shared list, so every relation with this schoolId sees the category.
            // Example: category 11 with schoolId 5 shows up in both relations for notifications
            // with schoolId 5.
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
      // Unlike the Single queries, this statement is released at once, since nothing uses it after
      // this method.
      _stmt.release();
    }
  }
}
