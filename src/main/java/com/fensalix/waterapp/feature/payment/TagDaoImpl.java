/*
 * Maps rows of the tag table, alone and inner-joined with tagcolor, to and from TagEntity and
 * TagWithColor objects over Room's SQLite layer. Writes run at once on the caller's thread, each
 * inside its own transaction. Reads either return an RxJava Single whose query runs only on
 * subscription, or LiveData that reruns its query when tag or tagcolor change. Every path shares
 * one database handle and one TimestampConverter, and the constructor must build all adapters and
 * shared statements before any method runs. Every reader decodes rows the same way: it finds
 * columns by name, turns NULLs into nulls and converts timestamps back into DateTime.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import io.reactivex.Single;
import org.joda.time.DateTime;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;

import com.fensalix.waterapp.data.db.entity.TagColorEntity;
import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TagDaoImpl implements TagDao {
  /**
   * Database handle that every write opens its transaction on and every read queries through; the
   * constructor sets it and nothing replaces it.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole TagEntity with INSERT OR REPLACE; only insertTag uses it.
   */
  public final EntityInsertionAdapter __insertionAdapterOfTagEntity;

  /**
   * Converts DateTime to a Long for storage and back again on reads. Both adapters and every
   * reader share this one instance.
   */
  public final TimestampConverter __timestampConverter = new TimestampConverter();

  /**
   * Rewrites all seven columns of the row whose tag_id equals the entity's id; only update uses
   * it.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfTagEntity;

  /**
   * Each shared statement holds one fixed SQL string and lends a compiled statement through
   * acquire, which must be paired with release in a finally block so the next caller can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

  /**
   * Unlike the other single-column updates, this one binds a converted timestamp that may be null
   * rather than a plain long.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncTime;

  /**
   * Soft delete: sets the flag to 1 and leaves the row in place, so readers that filter on
   * tag_is_deleted = 0 stop seeing it while getActive, getAllTags and getTagById still return it.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  /**
   * Hard delete of one row, whatever its deleted flag or server id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Removes a row only when both conditions hold: server id -3 with flag 1 is deleted, while
   * server id 7 with flag 1, or -3 with flag 0, stays; a NULL server id never satisfies "< 0", so
   * such rows also stay.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDeleted;

  /**
   * Builds every adapter and shared statement up front against the same database, which fixes the
   * placeholder order that each method binds into.
   */
  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagEntity = new EntityInsertionAdapter<TagEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TagEntity entity) {
        // Placeholders 1 to 7 follow the column list in createQuery, so reordering either side
        // alone writes values into the wrong columns; a null id binds SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getColorId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getColorId());
        }
        // The boolean is stored as 1 or 0, the values that markDeleted, the purge and the
        // tag_is_deleted = 0 filters compare against.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // When the converter returns null, the column gets SQL NULL instead of a number.
        final Long _tmp_1 = __timestampConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        final Long _tmp_2 = __timestampConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE makes an entity whose key already exists overwrite that row instead of
        // failing on the conflict.
        return "INSERT OR REPLACE INTO `tag`(`tag_id`,`tag_server_id`,`tag_name`,`tag_color_id`,`tag_is_deleted`,`tag_modified_time`,`tag_sync_time`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfTagEntity = new EntityDeletionOrUpdateAdapter<TagEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TagEntity entity) {
        // Placeholders 1 to 7 are the SET values in column order, and 8 is the WHERE key, so this
        // binding must keep both in step with the UPDATE text.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getColorId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getColorId());
        }
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final Long _tmp_1 = __timestampConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        final Long _tmp_2 = __timestampConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_2);
        }
        // The id is bound a second time for the WHERE clause; with a null id the clause becomes
        // tag_id = NULL, which SQL never treats as true, so no row changes and no error is raised.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; the exception then leaves
        // update before setTransactionSuccessful, and the transaction rolls back.
        return "UPDATE OR ABORT `tag` SET `tag_id` = ?,`tag_server_id` = ?,`tag_name` = ?,`tag_color_id` = ?,`tag_is_deleted` = ?,`tag_modified_time` = ?,`tag_sync_time` = ? WHERE `tag_id` = ?";
      }
    };
    this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new server id and the second is the row key, which is why
        // updateServerId binds serverId before tagId.
        final String _query = "UPDATE tag SET tag_server_id = ? WHERE tag_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same order as the server id update: value first, key second.
        final String _query = "UPDATE tag SET tag_sync_time = ? WHERE tag_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tag SET tag_is_deleted = 1 WHERE tag_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tag WHERE tag_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tag WHERE tag_server_id < 0 AND tag_is_deleted = 1";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one tag in its own transaction and returns the row id that SQLite reports
   * for the insert. If the insert throws, endTransaction runs without the success mark, the write
   * rolls back and the exception reaches the caller with no id.
   */
  @Override
  public long insertTag(final TagEntity tag) {
    __db.beginTransaction();
    long _result;
    try {
      // The id is kept in a local and returned only after endTransaction, so the caller never gets
      // an id for a write whose transaction failed to end.
      _result = __insertionAdapterOfTagEntity.insertAndReturnId(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Overwrites every column of the row that matches tag.getId(). The adapter's affected-row count
   * is discarded, so an id with no row leaves the table as it was and gives no sign of it.
   */
  @Override
  public void update(final TagEntity tag) {
    __db.beginTransaction();
    try {
      // Any exception skips setTransactionSuccessful, so the finally block ends the transaction as
      // a rollback.
      __updateAdapterOfTagEntity.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets only the server id of one row; a tagId that matches no row changes nothing and raises
   * nothing.
   */
  @Override
  public void updateServerId(final long tagId, final long serverId) {
    // The statement is acquired before the transaction begins and released in the finally after it
    // ends, so it returns to the pool even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, serverId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, tagId);
      // The returned count of changed rows is ignored here and in the other single-statement
      // writes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateServerId.release(_stmt);
    }
  }

  /**
   * Writes the sync time of one row through the shared converter, so it is stored in the same Long
   * form that the readers decode; a null result from the converter stores NULL.
   */
  @Override
  public void updateSyncTime(final long tagId, final DateTime syncTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Long _tmp = __timestampConverter.toTimestamp(syncTime);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, tagId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncTime.release(_stmt);
    }
  }

  /**
   * Flags one row as deleted without removing it; calling it twice leaves the flag at 1, and an
   * unknown id changes nothing.
   */
  @Override
  public void markDeleted(final long tagId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tagId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeleted.release(_stmt);
    }
  }

  /**
   * Removes one row outright, unlike markDeleted, so the row also vanishes from getAllTags and
   * getTagById.
   */
  @Override
  public void deleteById(final long tagId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tagId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Runs the purge described on its statement; there are no arguments, so nothing is bound before
   * execution.
   */
  @Override
  public void deleteDeleted() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeleted.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDeleted.release(_stmt);
    }
  }

  /**
   * Looks up one tag by id, soft-deleted ones included, since the query has no deleted filter. The
   * id is bound now, but the query runs only when the Single is subscribed, and each subscription
   * reruns it against the current data.
   */
  @Override
  public Single<TagEntity> getTagById(final long id) {
    final String _sql = "SELECT * FROM tag WHERE tag_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<TagEntity>() {
      @Override
      public TagEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter; a missing column makes getColumnIndexOrThrow throw, and the Single fails.
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final TagEntity _result;
          // Only the first row is read, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_columnIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_columnIndexOfId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_columnIndexOfName);
            final Long _tmpColorId;
            if (_cursor.isNull(_columnIndexOfColorId)) {
              _tmpColorId = null;
            } else {
              _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
            }
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
            // Any nonzero stored value reads as deleted, so 1 maps to true and 0 to false.
            _tmpIsDeleted = _tmp != 0;
            final Long _tmp_1;
            if (_cursor.isNull(_columnIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            // A NULL column reaches fromTimestamp as null, and the entity gets whatever the
            // converter returns for it.
            _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
            _result = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
          } else {
            _result = null;
          }
          // With no matching row, _result stays null and becomes an EmptyResultSetException, so
          // the Single signals an error rather than emitting null; callers must handle that error
          // for unknown ids.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or conversion throws.
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns rows with tag_id above 0, which leaves out id 0 and negative ids; soft-deleted rows
   * are not filtered and still appear.
   */
  @Override
  public Single<List<TagEntity>> getActive() {
    final String _sql = "SELECT * FROM tag WHERE tag_id > 0";
    return queryTags(_sql);
  }

  /** Every tag row, the unset tag (id 0) and soft-deleted ones included. */
  @Override
  public Single<List<TagEntity>> getAllTags() {
    return queryTags("SELECT * FROM tag");
  }

  /**
   * Shared reader for the tag queries without parameters: it acquires a query with zero arguments
   * and, on each subscription, maps every row to a TagEntity in cursor order. The SQL must return
   * all seven tag columns under their names, or the index lookups throw. An empty result yields an
   * empty list, not an error.
   */
  private Single<List<TagEntity>> queryTags(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          // Presizing to getCount keeps the list from regrowing while rows are added.
          final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false at once on an empty result.
          while (_cursor.moveToNext()) {
            final TagEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_columnIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_columnIndexOfId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_columnIndexOfName);
            final Long _tmpColorId;
            if (_cursor.isNull(_columnIndexOfColorId)) {
              _tmpColorId = null;
            } else {
              _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
            }
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmp_1;
            if (_cursor.isNull(_columnIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
            _item = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back when this callable is collected, so it stays checked out as
      // long as the Single holding it is referenced.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns tags with tag_id above 0 whose stored modified time is strictly greater than millis;
   * soft-deleted rows are included. The argument is compared directly with the stored Long, so it
   * must use the same scale that TimestampConverter.toTimestamp produces.
   */
  @Override
  public Single<List<TagEntity>> getModifiedAfter(final long millis) {
    // With millis 1000, a row stored with 1000 is excluded and one with 1001 is included; a NULL
    // modified time never compares greater, so those rows are always left out.
    final String _sql = "SELECT * FROM tag WHERE tag_id > 0 AND tag_modified_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, millis);
    return Single.fromCallable(new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_columnIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_columnIndexOfId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_columnIndexOfName);
            final Long _tmpColorId;
            if (_cursor.isNull(_columnIndexOfColorId)) {
              _tmpColorId = null;
            } else {
              _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
            }
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmp_1;
            if (_cursor.isNull(_columnIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
            _item = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The inner join keeps only tags whose color id matches a tagcolor row; a tag with a NULL or
   * unmatched color id drops out. Soft-deleted tags are filtered, but id 0 and negative ids are
   * not, unlike getActiveWithColor.
   */
  @Override
  public Single<List<TagWithColor>> getAll() {
    final String _sql = "SELECT * FROM tag INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE tag_is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TagWithColor>>() {
      @Override
      public List<TagWithColor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          // The color columns carry their own prefix, so the joined row has no clashing names and
          // each lookup finds one column.
          final int _columnIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _columnIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          final List<TagWithColor> _result = new ArrayList<TagWithColor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagWithColor _item;
            final TagEntity _tmpTag;
            // The tag is set to null only when all seven tag columns are NULL; because WHERE
            // requires tag_is_deleted = 0, the flag is never NULL here, so this query always
            // builds the tag.
            if (_cursor.isNull(_columnIndexOfId)&&_cursor.isNull(_columnIndexOfServerId)&&_cursor.isNull(_columnIndexOfName)&&_cursor.isNull(_columnIndexOfColorId)&&_cursor.isNull(_columnIndexOfIsDeleted)&&_cursor.isNull(_columnIndexOfModifiedTime)&&_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmpTag = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_columnIndexOfId);
              }
              final Long _tmpServerId;
              if (_cursor.isNull(_columnIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_columnIndexOfName);
              final Long _tmpColorId;
              if (_cursor.isNull(_columnIndexOfColorId)) {
                _tmpColorId = null;
              } else {
                _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
              }
              final boolean _tmpIsDeleted;
              final int _tmp;
              _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
              _tmpIsDeleted = _tmp != 0;
              final Long _tmp_1;
              if (_cursor.isNull(_columnIndexOfModifiedTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
              }
              final DateTime _tmpModifiedTime;
              _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_columnIndexOfSyncTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
              }
              final DateTime _tmpSyncTime;
              _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
              _tmpTag = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            }
            final TagColorEntity _tmpTagColor;
            // The join condition cannot hold for a NULL tagcolor_id, so in rows from this query
            // the color entity is always built.
            if (_cursor.isNull(_columnIndexOfId_1)&&_cursor.isNull(_columnIndexOfName_1)) {
              _tmpTagColor = null;
            } else {
              // TagColorEntity is filled through setters after a no-argument constructor, whereas
              // TagEntity takes every value in its constructor.
              final TagColorEntity _tagColorEntity_1 = new TagColorEntity();
              final Long _tmpId_1;
              if (_cursor.isNull(_columnIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_columnIndexOfId_1);
              }
              _tagColorEntity_1.setId(_tmpId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_columnIndexOfName_1);
              _tagColorEntity_1.setName(_tmpName_1);
              _tmpTagColor = _tagColorEntity_1;
            }
            // The tag goes in through the constructor and the color through a setter, so both must
            // be applied before the item is added.
            _item = new TagWithColor(_tmpTag);
            _item.setTagColor(_tmpTagColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fetches one tag with its color, but only when the tag is not soft-deleted and has a matching
   * color row. In either of those cases the Single fails with EmptyResultSetException, even though
   * getTagById would still find the same id.
   */
  @Override
  public Single<TagWithColor> getWithColorById(final long id) {
    final String _sql = "SELECT * FROM tag INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE tag_id = ? AND tag_is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<TagWithColor>() {
      @Override
      public TagWithColor call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final int _columnIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _columnIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          final TagWithColor _result;
          // As in getTagById, only the first row is read.
          if (_cursor.moveToFirst()) {
            final TagEntity _tmpTag;
            if (_cursor.isNull(_columnIndexOfId)&&_cursor.isNull(_columnIndexOfServerId)&&_cursor.isNull(_columnIndexOfName)&&_cursor.isNull(_columnIndexOfColorId)&&_cursor.isNull(_columnIndexOfIsDeleted)&&_cursor.isNull(_columnIndexOfModifiedTime)&&_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmpTag = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_columnIndexOfId);
              }
              final Long _tmpServerId;
              if (_cursor.isNull(_columnIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_columnIndexOfName);
              final Long _tmpColorId;
              if (_cursor.isNull(_columnIndexOfColorId)) {
                _tmpColorId = null;
              } else {
                _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
              }
              final boolean _tmpIsDeleted;
              final int _tmp;
              _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
              _tmpIsDeleted = _tmp != 0;
              final Long _tmp_1;
              if (_cursor.isNull(_columnIndexOfModifiedTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
              }
              final DateTime _tmpModifiedTime;
              _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_columnIndexOfSyncTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
              }
              final DateTime _tmpSyncTime;
              _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
              _tmpTag = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            }
            final TagColorEntity _tmpTagColor;
            if (_cursor.isNull(_columnIndexOfId_1)&&_cursor.isNull(_columnIndexOfName_1)) {
              _tmpTagColor = null;
            } else {
              final TagColorEntity _tagColorEntity_1 = new TagColorEntity();
              final Long _tmpId_1;
              if (_cursor.isNull(_columnIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_columnIndexOfId_1);
              }
              _tagColorEntity_1.setId(_tmpId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_columnIndexOfName_1);
              _tagColorEntity_1.setName(_tmpName_1);
              _tmpTagColor = _tagColorEntity_1;
            }
            _result = new TagWithColor(_tmpTag);
            _result.setTagColor(_tmpTagColor);
          } else {
            _result = null;
          }
          // No row, whether from an unknown id, the deleted flag or a missing color, ends here as
          // an error instead of a null item.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Combines every filter: tag_id above 0, not soft-deleted and joined to a color. A tag with id 0
   * is excluded, id 5 flagged deleted is excluded, and id 5 not deleted but with no color row is
   * excluded; only the rest are returned.
   */
  @Override
  public Single<List<TagWithColor>> getActiveWithColor() {
    final String _sql = "SELECT * FROM tag INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE tag_id > 0 AND tag_is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TagWithColor>>() {
      @Override
      public List<TagWithColor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final int _columnIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _columnIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          final List<TagWithColor> _result = new ArrayList<TagWithColor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagWithColor _item;
            final TagEntity _tmpTag;
            if (_cursor.isNull(_columnIndexOfId)&&_cursor.isNull(_columnIndexOfServerId)&&_cursor.isNull(_columnIndexOfName)&&_cursor.isNull(_columnIndexOfColorId)&&_cursor.isNull(_columnIndexOfIsDeleted)&&_cursor.isNull(_columnIndexOfModifiedTime)&&_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmpTag = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_columnIndexOfId);
              }
              final Long _tmpServerId;
              if (_cursor.isNull(_columnIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_columnIndexOfName);
              final Long _tmpColorId;
              if (_cursor.isNull(_columnIndexOfColorId)) {
                _tmpColorId = null;
              } else {
                _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
              }
              final boolean _tmpIsDeleted;
              final int _tmp;
              _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
              _tmpIsDeleted = _tmp != 0;
              final Long _tmp_1;
              if (_cursor.isNull(_columnIndexOfModifiedTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
              }
              final DateTime _tmpModifiedTime;
              _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_columnIndexOfSyncTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
              }
              final DateTime _tmpSyncTime;
              _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
              _tmpTag = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            }
            final TagColorEntity _tmpTagColor;
            if (_cursor.isNull(_columnIndexOfId_1)&&_cursor.isNull(_columnIndexOfName_1)) {
              _tmpTagColor = null;
            } else {
              final TagColorEntity _tagColorEntity_1 = new TagColorEntity();
              final Long _tmpId_1;
              if (_cursor.isNull(_columnIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_columnIndexOfId_1);
              }
              _tagColorEntity_1.setId(_tmpId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_columnIndexOfName_1);
              _tagColorEntity_1.setName(_tmpName_1);
              _tmpTagColor = _tagColorEntity_1;
            }
            _item = new TagWithColor(_tmpTag);
            _item.setTagColor(_tmpTagColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as getActiveWithColor, but as LiveData that Room reruns whenever the tag
   * or tagcolor table is invalidated, and it delivers the new list to observers.
   */
  @Override
  public LiveData<List<TagWithColor>> observeActiveWithColor() {
    final String _sql = "SELECT * FROM tag INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE tag_id > 0 AND tag_is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both joined tables are listed, so a change to either tags or color names triggers a reload;
    // a table left out would leave observers with stale rows.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tag","tagcolor"}, new Callable<List<TagWithColor>>() {
      @Override
      public List<TagWithColor> call() throws Exception {
        // This callable runs on every reload and reuses the same pooled statement each time; that
        // works because the query has no arguments to rebind.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _columnIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _columnIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _columnIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _columnIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _columnIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final int _columnIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _columnIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          final List<TagWithColor> _result = new ArrayList<TagWithColor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagWithColor _item;
            final TagEntity _tmpTag;
            if (_cursor.isNull(_columnIndexOfId)&&_cursor.isNull(_columnIndexOfServerId)&&_cursor.isNull(_columnIndexOfName)&&_cursor.isNull(_columnIndexOfColorId)&&_cursor.isNull(_columnIndexOfIsDeleted)&&_cursor.isNull(_columnIndexOfModifiedTime)&&_cursor.isNull(_columnIndexOfSyncTime)) {
              _tmpTag = null;
            } else {
              final Long _tmpId;
              if (_cursor.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_columnIndexOfId);
              }
              final Long _tmpServerId;
              if (_cursor.isNull(_columnIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getLong(_columnIndexOfServerId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_columnIndexOfName);
              final Long _tmpColorId;
              if (_cursor.isNull(_columnIndexOfColorId)) {
                _tmpColorId = null;
              } else {
                _tmpColorId = _cursor.getLong(_columnIndexOfColorId);
              }
              final boolean _tmpIsDeleted;
              final int _tmp;
              _tmp = _cursor.getInt(_columnIndexOfIsDeleted);
              _tmpIsDeleted = _tmp != 0;
              final Long _tmp_1;
              if (_cursor.isNull(_columnIndexOfModifiedTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_columnIndexOfModifiedTime);
              }
              final DateTime _tmpModifiedTime;
              _tmpModifiedTime = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_columnIndexOfSyncTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_columnIndexOfSyncTime);
              }
              final DateTime _tmpSyncTime;
              _tmpSyncTime = __timestampConverter.fromTimestamp(_tmp_2);
              _tmpTag = new TagEntity(_tmpId,_tmpServerId,_tmpName,_tmpColorId,_tmpIsDeleted,_tmpModifiedTime,_tmpSyncTime);
            }
            final TagColorEntity _tmpTagColor;
            if (_cursor.isNull(_columnIndexOfId_1)&&_cursor.isNull(_columnIndexOfName_1)) {
              _tmpTagColor = null;
            } else {
              final TagColorEntity _tagColorEntity_1 = new TagColorEntity();
              final Long _tmpId_1;
              if (_cursor.isNull(_columnIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_columnIndexOfId_1);
              }
              _tagColorEntity_1.setId(_tmpId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_columnIndexOfName_1);
              _tagColorEntity_1.setName(_tmpName_1);
              _tmpTagColor = _tagColorEntity_1;
            }
            _item = new TagWithColor(_tmpTag);
            _item.setTagColor(_tmpTagColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The LiveData keeps this callable, so the pooled query stays checked out for as long as the
      // LiveData is referenced.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
