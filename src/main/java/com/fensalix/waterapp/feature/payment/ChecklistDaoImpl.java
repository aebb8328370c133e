/*
 * Data access for the checklist table. The constructor builds a reusable full-row insert, a
 * full-row update and three single-purpose statements. Each find method binds its query and wraps
 * it in a Single that maps cursor rows to ChecklistEntity objects. Each write method binds one
 * statement and runs it inside a transaction. DateTime columns go through the shared
 * timestampConverter in both directions, and booleans are stored as 0 or 1. The task methods read
 * no checklist data: they cast the database to WaterDoDatabase and forward to its TaskDao.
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
import io.reactivex.Flowable;
import io.reactivex.Single;
import org.joda.time.DateTime;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the checklist table. Every write runs in its own transaction, and a failure before
 * setTransactionSuccessful rolls it back. Reads run only when the returned Single evaluates
 * its callable.
 */
public final class ChecklistDaoImpl implements ChecklistDao {
  /**
   * Every statement and query runs against this database. tasks() also casts it to
   * WaterDoDatabase.
   */
  public final RoomDatabase database;

  /**
   * Binds all nine checklist columns in the order createQuery lists them.
   */
  public final EntityInsertionAdapter<ChecklistEntity> insertionAdapter;

  /**
   * Binds the same nine columns and then the id again as the WHERE key, ten parameters in all.
   */
  public final EntityDeletionOrUpdateAdapter<ChecklistEntity> updateAdapter;

  /**
   * Each SharedSQLiteStatement hands out one compiled statement. A caller must release it after
   * use so the statement can be handed out again.
   */
  public final SharedSQLiteStatement updateServerIdStatement;

  public final SharedSQLiteStatement updateSyncTimeStatement;

  public final SharedSQLiteStatement deleteStatement;

  /**
   * Shared by every bind and read so DateTime values are converted the same way when written and
   * when read back.
   */
  public final TimestampConverter timestampConverter = new TimestampConverter();

  public ChecklistDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ChecklistEntity>(database) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ChecklistEntity entity) {
        // The parameter indexes follow the column order in createQuery. Reordering one without the
        // other would put values into the wrong columns.
        statement.bindLong(1, entity.getId());
        // A null server id is stored as SQL NULL, not 0, and the readers turn it back into null.
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        statement.bindLong(3, entity.getTaskId());
        // True is stored as 1 and false as 0. The readers treat any non-zero value as true.
        final int _tmp = entity.isChecked() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        statement.bindLong(6, entity.getSortIndex());
        // When the converter returns null, the column gets SQL NULL instead of a number.
        final Long _tmp_1 = timestampConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final Long _tmp_3 = timestampConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_3);
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL when the id is 0, so the database assigns the key, and insert
        // returns it. With OR ABORT a constraint conflict throws out of insertAndReturnId before
        // setTransactionSuccessful runs.
        return "INSERT OR ABORT INTO `checklist`(`checklist_id`,`checklist_server_id`,`checklist_task_id`,`checklist_is_checked`,`checklist_title`,`checklist_sort_index`,`checklist_modified_time`,`checklist_is_deleted`,`checklist_sync_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChecklistEntity>(database) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ChecklistEntity entity) {
        // Same bindings as the insert, plus the WHERE key at index 10.
        statement.bindLong(1, entity.getId());
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        statement.bindLong(3, entity.getTaskId());
        final int _tmp = entity.isChecked() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        statement.bindLong(6, entity.getSortIndex());
        final Long _tmp_1 = timestampConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final int _tmp_2 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final Long _tmp_3 = timestampConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_3);
        }
        // The id is bound a second time as the key of the WHERE clause, so the row is matched by
        // the entity's own id.
        statement.bindLong(10, entity.getId());
      }

      @Override
      public String createQuery() {
        // Matches by checklist_id. When no row has that id, nothing changes and no error is
        // raised.
        return "UPDATE OR ABORT `checklist` SET `checklist_id` = ?,`checklist_server_id` = ?,`checklist_task_id` = ?,`checklist_is_checked` = ?,`checklist_title` = ?,`checklist_sort_index` = ?,`checklist_modified_time` = ?,`checklist_is_deleted` = ?,`checklist_sync_time` = ? WHERE `checklist_id` = ?";
      }
    };
    this.updateServerIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The first placeholder is the new server id and the second the local row id.
        // updateServerId binds them in that order.
        return "UPDATE checklist SET checklist_server_id = ? WHERE checklist_id = ?";
      }
    };
    this.updateSyncTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the sync time as a Long or NULL, and placeholder 2 is the row id.
        return "UPDATE checklist SET checklist_sync_time = ? WHERE checklist_id = ?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes the row itself. It does not set the checklist_is_deleted flag.
        return "DELETE FROM checklist WHERE checklist_id = ?";
      }
    };
  }

  @Override
  public Single<List<ChecklistEntity>> findByTaskId(final long taskId) {
    // taskId is bound now, when the Single is built, not when it is evaluated.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM checklist WHERE checklist_task_id = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, taskId);
    // Single.fromCallable runs the query again on each subscription, on the subscribing thread,
    // reusing the same bound RoomSQLiteQuery.
    return Single.fromCallable(new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
        // The finally block closes the cursor even if a column lookup or a row mapping throws.
        final Cursor _cursor = DBUtil.query(database, _sql, false);
        try {
          // Column indexes are looked up by name once, before the loop. A missing column throws
          // instead of reading from the wrong position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_server_id");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_task_id");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_checked");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_title");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sort_index");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_modified_time");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_deleted");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sync_time");
          // Sized to the row count. With no matching rows the Single emits an empty list, not an
          // error.
          final List<ChecklistEntity> _result = new ArrayList<ChecklistEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChecklistEntity _item;
            _item = new ChecklistEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpServerId;
            // isNull is checked first so a NULL column becomes a null Long rather than a number.
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            _item.setTaskId(_tmpTaskId);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            // Any non-zero stored value reads back as checked, for example 1 or 2.
            _tmpIsChecked = _tmp != 0;
            _item.setChecked(_tmpIsChecked);
            final String _tmpTitle;
            // A NULL title reads back as null, with no separate isNull check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            _item.setSortIndex(_tmpSortIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            // A NULL column passes null into fromTimestamp, and its result is stored on the entity
            // as it comes.
            _tmpModifiedTime = timestampConverter.fromTimestamp(_tmp_1);
            _item.setModifiedTime(_tmpModifiedTime);
            final boolean _tmpIsDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_2 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = timestampConverter.fromTimestamp(_tmp_3);
            _item.setSyncTime(_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is finalized, not after each call. The
      // bound arguments therefore stay valid for every subscription.
      @Override
      public void finalize() {
        _sql.release();
      }
    });
  }

  @Override
  public long insert(final ChecklistEntity checklist) {
    database.beginTransaction();
    try {
      // Returns the new row's id, which for an entity with id 0 is the key the database assigned.
      final long _result = insertionAdapter.insertAndReturnId(checklist);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final ChecklistEntity checklist) {
    database.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. If its id is not in the table, the table
      // stays as it was.
      updateAdapter.handle(checklist);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateServerId(final long localId, final long serverId) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction. It goes back to the pool whether the update succeeds or throws.
    final SupportSQLiteStatement _stmt = updateServerIdStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // The order is serverId then localId, matching SET … WHERE. Swapping them would write the
      // local id into the server id column.
      _stmt.bindLong(_argIndex, serverId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, localId);
      // Changes at most one row. An unknown localId changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateServerIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long checklistId) {
    // Same acquire, bind, execute and release sequence as updateServerId, with the row id as the
    // only argument.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, checklistId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void updateSyncTime(final long checklistId, final DateTime syncTime) {
    final SupportSQLiteStatement _stmt = updateSyncTimeStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // A null conversion result binds NULL, which clears the sync time.
      final Long _tmp = timestampConverter.toTimestamp(syncTime);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, checklistId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSyncTimeStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<ChecklistEntity>> findModifiedAfter(final long sinceTimestamp) {
    // The comparison uses the stored Long, so sinceTimestamp must use the same unit that
    // timestampConverter writes. Rows with a NULL modified time never match, because NULL > x is
    // not true in SQL.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM checklist WHERE checklist_modified_time > ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, sinceTimestamp);
    return Single.fromCallable(new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _sql, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_server_id");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_task_id");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_checked");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_title");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sort_index");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_modified_time");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_deleted");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sync_time");
          final List<ChecklistEntity> _result = new ArrayList<ChecklistEntity>(_cursor.getCount());
          // The row mapping is the same as in findByTaskId and findAll. A column change has to be
          // made in all three readers.
          while (_cursor.moveToNext()) {
            final ChecklistEntity _item;
            _item = new ChecklistEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            _item.setTaskId(_tmpTaskId);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp != 0;
            _item.setChecked(_tmpIsChecked);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            _item.setSortIndex(_tmpSortIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = timestampConverter.fromTimestamp(_tmp_1);
            _item.setModifiedTime(_tmpModifiedTime);
            final boolean _tmpIsDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_2 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = timestampConverter.fromTimestamp(_tmp_3);
            _item.setSyncTime(_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _sql.release();
      }
    });
  }

  @Override
  public Single<List<ChecklistEntity>> findAll() {
    // Takes no arguments, so the query is acquired with 0 bindings. Every row is returned,
    // including rows whose checklist_is_deleted flag is set.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM checklist", 0);
    return Single.fromCallable(new Callable<List<ChecklistEntity>>() {
      @Override
      public List<ChecklistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _sql, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_server_id");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_task_id");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_checked");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_title");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sort_index");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_modified_time");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_deleted");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sync_time");
          final List<ChecklistEntity> _result = new ArrayList<ChecklistEntity>(_cursor.getCount());
          // Same row mapping as the other two readers.
          while (_cursor.moveToNext()) {
            final ChecklistEntity _item;
            _item = new ChecklistEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            _item.setTaskId(_tmpTaskId);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp != 0;
            _item.setChecked(_tmpIsChecked);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            _item.setSortIndex(_tmpSortIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = timestampConverter.fromTimestamp(_tmp_1);
            _item.setModifiedTime(_tmpModifiedTime);
            final boolean _tmpIsDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_2 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSyncTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = timestampConverter.fromTimestamp(_tmp_3);
            _item.setSyncTime(_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _sql.release();
      }
    });
  }

  /**
   * Casts on every call. If the database is not a WaterDoDatabase, the cast throws
   * ClassCastException.
   */
  private TaskDao tasks() {
    return ((WaterDoDatabase) database).getTaskDao();
  }

  /**
   * These task methods only forward to TaskDao. This class opens no transaction for them and reads
   * no checklist rows.
   */
  @Override
  public Single<TaskWithTag> getTaskWithTag(final long taskId) {
    return tasks().observeTaskWithTagById(taskId);
  }

  @Override
  public Flowable<List<TaskWithTag>> getTasksSortedByDate() {
    return tasks().observeUndoneTasksByDueDate();
  }

  @Override
  public Flowable<List<TaskWithTag>> getTasksSortedByTag() {
    return tasks().observeUndoneTasksByTag();
  }

  @Override
  public Flowable<List<TaskWithTag>> getTasksSortedByImportance() {
    return tasks().observeUndoneTasksByImportance();
  }

  @Override
  public Single<List<TaskEntity>> getDoneTasks(final long from, final long to) {
    // from and to are passed through unchanged; TaskDao's query decides their unit and whether the
    // bounds are inclusive.
    return tasks().observeTasksDoneBetween(from, to);
  }

  @Override
  public Single<List<TaskEntity>> getTasks(final long from, final long to) {
    return tasks().observeTasksDueBetween(from, to);
  }

  @Override
  public Single<Integer> getCountByDate(final int doneDate) {
    // doneDate is an int passed through as it comes, unlike the long bounds of the range queries.
    return tasks().observeDoneCountByDate(doneDate);
  }

  /** The tag's tasks go back to the unset tag before the tag row is deleted. */
  @Override
  public void deleteByTagId(final long tagId) {
    // No transaction is opened here. Whatever resetTag does decides the atomicity.
    tasks().resetTag(tagId);
  }
}
