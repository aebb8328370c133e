/*
 * Reads and writes the task table through Room. Writes bind either a whole TaskEntity or a few ids
 * and values into prepared statements. Reads turn cursor rows back into plain TaskEntity objects,
 * or into TaskWithTag objects that also carry the joined tag, its color and the task's checklist
 * rows. Joined reads walk one cursor twice: the first pass collects task ids, loadChecklists fills
 * one list per id, and the second pass builds the items, which pick those lists up by id. Results
 * come back as RxJava Flowable or Single values, or as paging data-source factories. Date and
 * repeating-unit conversion goes through two converter fields that every method shares.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EmptyResultSetException;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TagColorEntity;
import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;
import org.joda.time.DateTime;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * DAO for the task table and its joins with tag, tagcolor and checklist. Every write runs its
 * statement between database.beginTransaction() and database.endTransaction(). database.setTransactionSuccessful() is called only after the statement
 * returned without throwing. e() sits in a finally block, so it runs on every path. All SQL here
 * prefixes task columns with task_, tag columns with tag_ and color columns with tagcolor_. The
 * read code depends on those names being unique across the three joined tables.
 */
public final class TaskDaoImpl implements TaskDao {
  /**
   * The Room database that every statement, transaction and query in this class runs against. The
   * write methods open and close their transactions on it, and the readers pass it to DBUtil,
   * RxRoom and LimitOffsetDataSource.
   */
  public final RoomDatabase database;

  /**
   * Builds the 21-column INSERT from a TaskEntity. insertTask is its only user here and returns
   * the new row id it reports.
   */
  public final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;

  /**
   * Builds the full-row UPDATE from a TaskEntity and matches the row by the entity's own id.
   * updateTask is its only user here.
   */
  public final EntityDeletionOrUpdateAdapter<TaskEntity> __updateAdapterOfTaskEntity;

  /**
   * Reusable compiled statement behind updateServerId. Each call acquires it, binds it, runs it
   * and releases it so the next call can reuse the compiled form.
   */
  public final SharedSQLiteStatement __preparedStmtOfSetServerId;

  /**
   * Backs setSyncTime. It is used with the same acquire, bind, execute and release steps as the
   * other shared statements.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncTime;

  /**
   * Backs restoreTask, which clears the done time and sets the restored flag in one statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfRestoreTask;

  /**
   * Backs resetTag. It rewrites every task that points at one tag, not a single task.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetTag;

  /**
   * Backs markTaskDeleted, the soft delete that only sets a flag and leaves the row in place.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkTaskDeleted;

  /**
   * Backs deleteTask, the hard delete that removes the row by local id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Backs deleteLocallyDeleted, which purges soft-deleted rows that carry a negative server id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteLocallyDeleted;

  /**
   * One converter instance shared by every bind and read in the class. It turns DateTime values
   * into the Long stored in timestamp columns and back. Wherever it returns null on the write
   * side, the code binds SQL NULL instead of a number.
   */
  public final TimestampConverter dateConverter = new TimestampConverter();

  /**
   * Turns ITask.RepeatingUnit into the text stored in task_repeating_unit and back again with
   * toUnit. A null string from it is bound as SQL NULL.
   */
  public final ITask.RepeatingUnitTypeConverter repeatingUnitConverter = new ITask.RepeatingUnitTypeConverter();

  /**
   * Wires each adapter and shared statement to the given database. No SQL runs here, because each
   * statement's text is only requested when that statement is first acquired or used.
   */
  public TaskDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    // The binding order must match the column list in createQuery: index 1 is task_id and index 21
    // is task_sync_time. If a column is added or reordered in one place, it must change in the
    // other too, or values land in the wrong columns.
    this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final TaskEntity entity) {
        // The id is bound even for an unsaved entity. In the query, nullif turns an id of 0 into
        // NULL, so an entity carrying 0 does not insert the literal key 0. Any other id is
        // inserted as given.
        statement.bindLong(1, entity.getId());
        // Nullable fields take bindNull rather than a value, so the column ends up SQL NULL. The
        // readers check isNull and map that back to a null field.
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        // A null title is stored as NULL rather than as an empty string. Every reader passes the
        // column text straight through to the entity.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        // Importance is a primitive int and is always bound as a number. The by-importance queries
        // sort on this column, highest first.
        statement.bindLong(4, entity.getImportance());
        if (entity.getMemo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMemo());
        }
        // The primitive tag id. The joined reads match it against tag_id with an inner join, so a
        // value with no tag row drops the task from all of those results.
        statement.bindLong(6, entity.getTagId());
        // When the converter returns null for the due date, the column is set to NULL. The
        // by-due-date query relies on that NULL to place undated tasks after dated ones.
        final Long _tmp = dateConverter.toTimestamp(entity.getDueAt());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        // Snooze time goes through the same converter and the same null rule as the due date.
        final Long _tmp_1 = dateConverter.toTimestamp(entity.getSnoozeTo());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        // Booleans are stored as 1 or 0. Every reader treats any non-zero stored value as true.
        final int _tmp_2 = entity.isRepeating() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        // The repeat amount is a primitive int and is always bound, even when the repeating flag
        // is 0.
        statement.bindLong(10, entity.getRepeatingAmount());
        // The enum is stored as text through the converter. The read side turns that same text
        // back with toUnit, so both directions must agree on the spelling.
        final String _tmp_3 = repeatingUnitConverter.toString(entity.getRepeatingUnit());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        // The series id is text and nullable. It is stored exactly as the entity holds it.
        if (entity.getSeriesId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSeriesId());
        }
        // The sequence number is a primitive int and is always bound.
        statement.bindLong(13, entity.getSequenceNum());
        final int _tmp_4 = entity.isRemindEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        final int _tmp_5 = entity.isRestored() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        // The creation time passes through the converter like the other date columns.
        final Long _tmp_6 = dateConverter.toTimestamp(entity.getCreatedAt());
        if (_tmp_6 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_6);
        }
        // The done time decides which lists a task appears in: NULL means undone, and any value
        // means done. It also drives the done-range query and the done-time ordering.
        final Long _tmp_7 = dateConverter.toTimestamp(entity.getDoneAt());
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_7);
        }
        // The done date is a nullable whole number. It is unboxed and widened into bindLong.
        // observeDoneCountByDate filters on exactly this value.
        if (entity.getDoneDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getDoneDate());
        }
        // The modified time is the value observeTasksModifiedAfter compares against. A NULL here
        // never matches that query.
        final Long _tmp_8 = dateConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_8 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_8);
        }
        // The soft-delete flag. Every joined read and both date-range reads filter on
        // task_is_deleted = 0.
        final int _tmp_9 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(20, _tmp_9);
        // The sync time is the last bound column, index 21, matching the last column in the insert
        // list.
        final Long _tmp_10 = dateConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_10 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_10);
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, throw out of the insert.
        // insertTask then skips setTransactionSuccessful, so the transaction rolls back and the
        // caller sees the exception.
        return "INSERT OR ABORT INTO `task`(`task_id`,`task_server_id`,`task_title`,`task_importance`,`task_memo`,`task_tag_id`,`task_due_at`,`task_snooze_to`,`task_is_repeating`,`task_repeating_amount`,`task_repeating_unit`,`task_series_id`,`task_sequence_num`,`task_is_remind_enabled`,`task_is_restored`,`task_created_at`,`task_done_at`,`task_done_date`,`task_modified_time`,`task_is_deleted`,`task_sync_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the same 21 columns in the same order as the insert adapter, then binds the id once
    // more at index 22 for the WHERE clause.
    this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final TaskEntity entity) {
        // Index 1 rewrites task_id with the entity's own id, and index 22 matches the row by that
        // same id, so the key is written back unchanged.
        statement.bindLong(1, entity.getId());
        if (entity.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getServerId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getImportance());
        if (entity.getMemo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMemo());
        }
        // As on insert, a changed tag id here moves the task to another tag's group in the joined
        // reads.
        statement.bindLong(6, entity.getTagId());
        final Long _tmp = dateConverter.toTimestamp(entity.getDueAt());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        final Long _tmp_1 = dateConverter.toTimestamp(entity.getSnoozeTo());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final int _tmp_2 = entity.isRepeating() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindLong(10, entity.getRepeatingAmount());
        final String _tmp_3 = repeatingUnitConverter.toString(entity.getRepeatingUnit());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        if (entity.getSeriesId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSeriesId());
        }
        statement.bindLong(13, entity.getSequenceNum());
        final int _tmp_4 = entity.isRemindEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        final int _tmp_5 = entity.isRestored() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final Long _tmp_6 = dateConverter.toTimestamp(entity.getCreatedAt());
        if (_tmp_6 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_6);
        }
        final Long _tmp_7 = dateConverter.toTimestamp(entity.getDoneAt());
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_7);
        }
        if (entity.getDoneDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getDoneDate());
        }
        final Long _tmp_8 = dateConverter.toTimestamp(entity.getModifiedTime());
        if (_tmp_8 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_8);
        }
        // The update writes the deleted flag as well, so updating an entity whose flag is false
        // clears an earlier soft delete on that row.
        final int _tmp_9 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(20, _tmp_9);
        final Long _tmp_10 = dateConverter.toTimestamp(entity.getSyncTime());
        if (_tmp_10 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_10);
        }
        // This is the WHERE argument. The row whose task_id equals the entity's id is overwritten.
        // If no row matches, nothing changes and no error is raised.
        statement.bindLong(22, entity.getId());
      }

      @Override
      public String createQuery() {
        // Every column is overwritten, so any field left unset on the entity replaces the stored
        // value too. To change one column without reading the row first, use one of the targeted
        // statements below.
        return "UPDATE OR ABORT `task` SET `task_id` = ?,`task_server_id` = ?,`task_title` = ?,`task_importance` = ?,`task_memo` = ?,`task_tag_id` = ?,`task_due_at` = ?,`task_snooze_to` = ?,`task_is_repeating` = ?,`task_repeating_amount` = ?,`task_repeating_unit` = ?,`task_series_id` = ?,`task_sequence_num` = ?,`task_is_remind_enabled` = ?,`task_is_restored` = ?,`task_created_at` = ?,`task_done_at` = ?,`task_done_date` = ?,`task_modified_time` = ?,`task_is_deleted` = ?,`task_sync_time` = ? WHERE `task_id` = ?";
      }
    };
    // Only the server id changes. Argument 1 is the new value and argument 2 is the local task id.
    this.__preparedStmtOfSetServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_server_id = ? WHERE task_id = ?";
        return _query;
      }
    };
    // Only the sync time of one task changes. Argument 1 is the converted time and argument 2 is
    // the local id.
    this.__preparedStmtOfUpdateSyncTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_sync_time = ? WHERE task_id = ?";
        return _query;
      }
    };
    // Clearing task_done_at moves the task out of the done queries, which select task_done_at IS
    // NOT NULL, and back into the undone ones. The restored flag is set to 1 in the same
    // statement.
    this.__preparedStmtOfRestoreTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_done_at = NULL, task_is_restored = 1 WHERE task_id = ?";
        return _query;
      }
    };
    // Moves every task on the given tag to tag id 0 in one statement. The joined reads use inner
    // joins, so afterwards these tasks only show there if a tag row with id 0 exists and joins to
    // a color.
    this.__preparedStmtOfResetTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_tag_id = 0 WHERE task_tag_id = ?";
        return _query;
      }
    };
    // Soft delete: the row stays and only the flag is set to 1. The task drops out of every query
    // that filters task_is_deleted = 0, but getAllTasks, observeTaskById,
    // observeTasksModifiedAfter and observeDoneCountByDate still return it.
    this.__preparedStmtOfMarkTaskDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE task SET task_is_deleted = 1 WHERE task_id = ?";
        return _query;
      }
    };
    // Removes the row outright, unlike markTaskDeleted, which only sets a flag.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task WHERE task_id = ?";
        return _query;
      }
    };
    // This statement is created but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task WHERE task_server_id = ?";
        return _query;
      }
    };
    // Both conditions must hold. A row with task_server_id NULL fails task_server_id < 0 under SQL
    // comparison rules and is kept, as is any soft-deleted row with a server id of 0 or more.
    // Example: two deleted rows with server ids -3 and 12 lose only the -3 row.
    this.__preparedStmtOfDeleteLocallyDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task WHERE task_server_id < 0 AND task_is_deleted = 1";
        return _query;
      }
    };
  }

  /**
   * Inserts one task in its own transaction and returns the id from insertAndReturnId. If the
   * insert throws, setTransactionSuccessful is never reached, endTransaction rolls back, and the
   * exception reaches the caller with nothing written.
   */
  @Override
  public long insertTask(final TaskEntity task) {
    database.beginTransaction();
    final long _result;
    try {
      // This is the id to keep. For an entity passed with id 0, it is the key assigned on insert
      // rather than 0.
      _result = __insertionAdapterOfTaskEntity.insertAndReturnId(task);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Overwrites the row whose task_id equals the task's id, inside a transaction. handle returns
   * the number of changed rows, and this method does not pass that number on.
   */
  @Override
  public void updateTask(final TaskEntity task) {
    database.beginTransaction();
    try {
      // A thrown constraint error from OR ABORT skips the next line, so the whole update rolls
      // back.
      __updateAdapterOfTaskEntity.handle(task);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Hard-deletes one task by local id. The shared statement is acquired before the transaction
   * opens and released in the finally after it ends, so the statement goes back for reuse even
   * when execution throws.
   */
  @Override
  public void deleteTask(final long taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // The only argument is the local task id. An id with no row deletes nothing and raises no
      // error.
      _stmt.bindLong(_argIndex, taskId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Purges, in one transaction, every row that matches both of the statement's conditions. The
   * number of rows removed is not returned.
   */
  @Override
  public void deleteLocallyDeleted() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocallyDeleted.acquire();
    database.beginTransaction();
    try {
      // There is no bind step because the statement has no placeholders. It is executed exactly as
      // compiled.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfDeleteLocallyDeleted.release(_stmt);
    }
  }

  /**
   * Undoes completion for one task id. Afterwards the task has no done time and its restored flag
   * is 1. An id with no row changes nothing.
   */
  @Override
  public void restoreTask(final long taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreTask.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder is the WHERE id. The set values are fixed in the statement text.
      _stmt.bindLong(_argIndex, taskId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfRestoreTask.release(_stmt);
    }
  }

  /**
   * Takes a tag id, not a task id, and moves every task pointing at it to tag 0. Example: with
   * tasks 4 and 9 on tag 7, resetTag(7) sets task_tag_id to 0 on both and leaves all other tasks
   * alone.
   */
  @Override
  public void resetTag(final long tagId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetTag.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tagId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfResetTag.release(_stmt);
    }
  }

  /**
   * Sets only the deleted flag for one task id. The row and every other column stay as they were
   * until an update or a purge.
   */
  @Override
  public void markTaskDeleted(final long taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkTaskDeleted.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, taskId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfMarkTaskDeleted.release(_stmt);
    }
  }

  /**
   * Stores the server's id for a local task. The statement text puts the new value first and the
   * WHERE id second, so the binds go serverId then taskId. Example: updateServerId(5, 120) runs
   * SET task_server_id = 120 WHERE task_id = 5.
   */
  @Override
  public void updateServerId(final long taskId, final long serverId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetServerId.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, serverId);
      _argIndex = 2;
      // Swapping this bind with the one above would write the local id into whichever task has
      // local id equal to serverId.
      _stmt.bindLong(_argIndex, taskId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfSetServerId.release(_stmt);
    }
  }

  /**
   * Writes one task's sync time through the shared date converter, in a transaction, using the
   * same acquire and release pattern as the other targeted writes.
   */
  @Override
  public void setSyncTime(final long taskId, final DateTime syncTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncTime.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // If the converter returns null, the column is cleared to NULL rather than bound as a
      // number.
      final Long _tmp = dateConverter.toTimestamp(syncTime);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, taskId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfUpdateSyncTime.release(_stmt);
    }
  }

  /**
   * Emits the list of tasks that have no done time and are not soft-deleted, each with its tag,
   * tag color and checklist. It emits again whenever any of the four named tables changes. Rows
   * without a matching tag or color are left out by the inner joins. With no ORDER BY, rows come
   * in whatever order SQLite returns.
   */
  @Override
  public Flowable<List<TaskWithTag>> observeUndoneTasks() {
    // task_done_at IS NULL is what makes a task undone here. restoreTask clears that column to put
    // a task back into this list.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NULL AND task_is_deleted = 0";
    // Zero arguments. The query is acquired once and reused by every re-run of the callable, until
    // the callable itself is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // checklist is in the watched table list even though this SQL does not read it. Checklist
    // edits therefore also re-run the query and refresh the attached checklists.
    return RxRoom.createFlowable(database, new String[] {"checklist",
        "task","tag","tagcolor"}, new Callable<List<TaskWithTag>>() {
          // Returns the pooled query when the callable is garbage collected. Releasing it any
          // sooner would break later re-runs, since each emission reuses the same query object.
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<TaskWithTag> call() throws Exception {
            // The true flag lets DBUtil copy the rows into memory first. That matters here because
            // the cursor is walked twice.
            final Cursor _cursor = DBUtil.query(database, _statement, true);
            try {
              // Column positions are looked up once by name and reused for every row. A missing
              // name throws before any row is read, and the Flowable receives that as an error.
              final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
              final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
              final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
              final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
              final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
              final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
              final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
              final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
              final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
              final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
              final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
              final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
              final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
              final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
              final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
              final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
              final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
              final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
              final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
              final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
              final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
              // The tag and color positions come from the same cursor. Each row holds the task,
              // its tag and that tag's color side by side.
              final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
              final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
              final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
              final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
              final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
              final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
              final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
              final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
              final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
              // Maps task id to that task's checklist list. LongSparseArray keeps keys unique and
              // sorted, so a task id seen on two rows gets one shared list.
              final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
              // First pass: it only collects task ids and creates an empty list for each id not
              // seen yet. No objects are built from the row.
              while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_cursorIndexOfTaskId);
                ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<ChecklistEntity>();
                  _collectionCheckList.put(_key, _tmpRelation);
                }
              }
              // Rewinds to before the first row. Without this, the second pass would start at the
              // end and produce an empty list.
              _cursor.moveToPosition(-1);
              // Fills each list in place with the checklist rows whose checklist_task_id matches,
              // so the second pass finds them already loaded. Tasks with no checklist rows keep
              // their empty list.
              TaskDaoImpl.this.loadChecklists(_collectionCheckList);
              // Sized to the row count, which is also the final number of items, since each row
              // yields exactly one TaskWithTag.
              final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final TaskWithTag _item;
                final TaskEntity _tmpTask;
                // A TaskEntity is built unless all 21 task columns are NULL. In that case the item
                // carries a null task instead.
                if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                  final long _tmpId;
                  // task_id is read as a primitive long, with no null check, because it is also
                  // the key used for the checklist lookup.
                  _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                  final Long _tmpServerId;
                  // Nullable numeric columns are checked with isNull first, since getLong alone
                  // cannot report NULL. NULL becomes a null Long.
                  if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                    _tmpServerId = null;
                  } else {
                    _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                  }
                  final String _tmpTitle;
                  // Text columns go straight into the entity with no conversion or trimming.
                  _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                  final int _tmpImportance;
                  _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                  final String _tmpMemo;
                  _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                  final long _tmpTagId;
                  // The tag id is primitive here, even though the joined tag's own id is read
                  // below as a nullable Long.
                  _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                  final Long _tmp;
                  // Date columns: NULL becomes a null Long, and the converter then turns that
                  // Long, or null, into a DateTime.
                  if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                  }
                  final DateTime _tmpDueAt;
                  _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                  final Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                  }
                  final DateTime _tmpSnoozeTo;
                  _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                  final boolean _tmpIsRepeating;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                  // Stored as 0 or 1. Any non-zero value reads as true, so a stored 2 would also
                  // give true.
                  _tmpIsRepeating = _tmp_2 != 0;
                  final int _tmpRepeatingAmount;
                  _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                  final ITask.RepeatingUnit _tmpRepeatingUnit;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                  // The stored text goes back through the same converter that wrote it. What an
                  // unknown spelling turns into is up to toUnit.
                  _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                  final String _tmpSeriesId;
                  _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                  final int _tmpSequenceNum;
                  _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                  final boolean _tmpIsRemindEnabled;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                  _tmpIsRemindEnabled = _tmp_4 != 0;
                  final boolean _tmpIsRestored;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                  _tmpIsRestored = _tmp_5 != 0;
                  final Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                  }
                  final DateTime _tmpCreatedAt;
                  _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                  final Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                    _tmp_7 = null;
                  } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                  }
                  final DateTime _tmpDoneAt;
                  _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                  final Integer _tmpDoneDate;
                  // task_done_date is a nullable Integer read with getInt. It is not converted
                  // like the Long-backed date columns.
                  if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                    _tmpDoneDate = null;
                  } else {
                    _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                  }
                  final Long _tmp_8;
                  if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                    _tmp_8 = null;
                  } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                  }
                  final DateTime _tmpModifiedTime;
                  _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                  final boolean _tmpIsDeleted;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                  _tmpIsDeleted = _tmp_9 != 0;
                  final Long _tmp_10;
                  if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                    _tmp_10 = null;
                  } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                  }
                  final DateTime _tmpSyncTime;
                  _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                  // The argument order must match TaskEntity's constructor. Swapping two arguments
                  // of the same type, such as the two ints or any two dates, would still compile
                  // but would put values in the wrong fields.
                  _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
                } else {
                  _tmpTask = null;
                }
                final TagWithColor _tmpTag;
                // The tag part is built unless all seven tag columns and both color columns are
                // NULL. Inside it, the TagEntity and the TagColorEntity are each set to null on
                // their own when all of their own columns are NULL.
                if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                  final TagEntity _tmpTag_1;
                  // This checks only the seven tag columns. A row with color values but no tag
                  // values still gets a wrapper holding a null TagEntity.
                  if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfTagId)) {
                      _tmpId_1 = null;
                    } else {
                      // Tag id, tag server id and color id are all nullable Long values here,
                      // unlike the task's primitive id.
                      _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                    }
                    final Long _tmpServerId_1;
                    if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                      _tmpServerId_1 = null;
                    } else {
                      _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                    }
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfTagName);
                    final Long _tmpColorId;
                    if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                      _tmpColorId = null;
                    } else {
                      _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                    }
                    final boolean _tmpIsDeleted_1;
                    final int _tmp_11;
                    // The tag's own deleted flag is read into the tag but not used to filter rows,
                    // so a tag flagged deleted still appears on its tasks in this list.
                    _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                    _tmpIsDeleted_1 = _tmp_11 != 0;
                    final Long _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                      _tmp_12 = null;
                    } else {
                      _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                    }
                    final DateTime _tmpModifiedTime_1;
                    _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                    final Long _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                    }
                    final DateTime _tmpSyncTime_1;
                    _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                    _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                  } else {
                    _tmpTag_1 = null;
                  }
                  final TagColorEntity _tmpTagColor;
                  // The color entity is built unless both color columns are NULL.
                  if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                    // TagColorEntity is filled through setters rather than a constructor. Only its
                    // id and name come from the row.
                    _tmpTagColor = new TagColorEntity();
                    final Long _tmpId_2;
                    if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                      _tmpId_2 = null;
                    } else {
                      _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                    }
                    _tmpTagColor.setId(_tmpId_2);
                    final String _tmpName_1;
                    _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                    _tmpTagColor.setName(_tmpName_1);
                  } else {
                    _tmpTagColor = null;
                  }
                  // The wrapper is built around the TagEntity, which may be null, and is then
                  // given the color, which may also be null.
                  _tmpTag = new TagWithColor(_tmpTag_1);
                  _tmpTag.setTagColor(_tmpTagColor);
                } else {
                  _tmpTag = null;
                }
                final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
                // The checklist list is looked up by this row's task id, the same key the first
                // pass used.
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
                _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
                ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
                // Falls back to a fresh empty list, so an item always gets a non-null checklist.
                if (_tmpChecklistsCollection_1 == null) {
                  _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
                }
                // The item is built from the task, then the tag and checklists are attached. The
                // tag goes in through a public field, and the checklists through a setter.
                _item = new TaskWithTag(_tmpTask);
                _item.tag = _tmpTag;
                _item.setChecklists(_tmpChecklistsCollection_1);
                _result.add(_item);
              }
              // If the table is empty or has no undone tasks, the result is an empty list, not an
              // error.
              return _result;
            } finally {
              // The cursor is closed on every path, including when a column lookup or conversion
              // throws. That exception then reaches the Flowable as an error.
              _cursor.close();
            }
          }
        });
  }

  /**
   * Same rows, mapping and checklist loading as observeUndoneTasks. It differs only in the ORDER
   * BY clause, so the emitted list arrives already sorted.
   */
  @Override
  public Flowable<List<TaskWithTag>> observeUndoneTasksByImportance() {
    // Highest importance comes first, and ties are broken by title from A to Z. Example:
    // importances 1, 3, 3 with titles B, Z, A come out as 3 A, then 3 Z, then 1 B.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NULL AND task_is_deleted = 0 ORDER BY task_importance DESC, task_title ASC";
    // One query object serves all re-runs. It has no arguments, so nothing needs binding between
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same four watched tables, so a checklist change re-runs the sorted query and re-emits the
    // whole list.
    return RxRoom.createFlowable(database, new String[] {"checklist",
        "task","tag","tagcolor"}, new Callable<List<TaskWithTag>>() {
          @Override
          public void finalize() {
            // Keeps the pooled query alive for as long as the callable that re-runs it.
            _statement.release();
          }

          @Override
          public List<TaskWithTag> call() throws Exception {
            // The rows may be copied into memory before the two passes, just as in
            // observeUndoneTasks.
            final Cursor _cursor = DBUtil.query(database, _statement, true);
            try {
              // Positions are found by column name, so the order of columns in SELECT * does not
              // matter to the mapping.
              final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
              final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
              final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
              final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
              final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
              final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
              final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
              final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
              final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
              final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
              final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
              final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
              final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
              final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
              final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
              final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
              final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
              final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
              final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
              final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
              final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
              final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
              final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
              final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
              final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
              final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
              final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
              final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
              final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
              final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
              // Keyed by task id; it collects one empty list per task before any checklist query
              // runs.
              final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
              // This pass reads only task_id from each row.
              while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_cursorIndexOfTaskId);
                ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<ChecklistEntity>();
                  _collectionCheckList.put(_key, _tmpRelation);
                }
              }
              // The rewind must come after the id pass and before the build pass. Both passes use
              // the same cursor.
              _cursor.moveToPosition(-1);
              // Checklists load before any item is built, so each item gets its list in full.
              TaskDaoImpl.this.loadChecklists(_collectionCheckList);
              // One item per row, so the capacity matches exactly.
              final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
              // The build pass follows the SQL order, which keeps the importance sort intact.
              while (_cursor.moveToNext()) {
                final TaskWithTag _item;
                final TaskEntity _tmpTask;
                // An all-NULL set of task columns gives a null task inside the item rather than an
                // exception.
                if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                  final long _tmpId;
                  _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                  final Long _tmpServerId;
                  if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                    _tmpServerId = null;
                  } else {
                    _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                  final int _tmpImportance;
                  _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                  final String _tmpMemo;
                  _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                  final long _tmpTagId;
                  // The primitive tag id ends up on the task, and the full tag object is attached
                  // separately below.
                  _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                  final Long _tmp;
                  if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                  }
                  final DateTime _tmpDueAt;
                  _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                  final Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                  }
                  final DateTime _tmpSnoozeTo;
                  _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                  final boolean _tmpIsRepeating;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                  _tmpIsRepeating = _tmp_2 != 0;
                  final int _tmpRepeatingAmount;
                  _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                  final ITask.RepeatingUnit _tmpRepeatingUnit;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                  // The repeating unit comes back from its stored text through toUnit.
                  _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                  final String _tmpSeriesId;
                  _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                  final int _tmpSequenceNum;
                  _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                  final boolean _tmpIsRemindEnabled;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                  _tmpIsRemindEnabled = _tmp_4 != 0;
                  final boolean _tmpIsRestored;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                  _tmpIsRestored = _tmp_5 != 0;
                  final Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                  }
                  final DateTime _tmpCreatedAt;
                  _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                  final Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                    _tmp_7 = null;
                  } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                  }
                  final DateTime _tmpDoneAt;
                  _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                  final Integer _tmpDoneDate;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                    _tmpDoneDate = null;
                  } else {
                    // The done date is null here for undone rows unless it was set independently
                    // of task_done_at.
                    _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                  }
                  final Long _tmp_8;
                  if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                    _tmp_8 = null;
                  } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                  }
                  final DateTime _tmpModifiedTime;
                  _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                  final boolean _tmpIsDeleted;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                  _tmpIsDeleted = _tmp_9 != 0;
                  final Long _tmp_10;
                  if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                    _tmp_10 = null;
                  } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                  }
                  final DateTime _tmpSyncTime;
                  _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                  // Built in the same constructor order used everywhere else in this class.
                  _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
                } else {
                  _tmpTask = null;
                }
                final TagWithColor _tmpTag;
                // The tag wrapper is null only when every tag and color column on the row is NULL.
                if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                  final TagEntity _tmpTag_1;
                  if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfTagId)) {
                      _tmpId_1 = null;
                    } else {
                      _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                    }
                    final Long _tmpServerId_1;
                    if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                      _tmpServerId_1 = null;
                    } else {
                      _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                    }
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfTagName);
                    final Long _tmpColorId;
                    if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                      _tmpColorId = null;
                    } else {
                      _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                    }
                    final boolean _tmpIsDeleted_1;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                    _tmpIsDeleted_1 = _tmp_11 != 0;
                    final Long _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                      _tmp_12 = null;
                    } else {
                      _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                    }
                    final DateTime _tmpModifiedTime_1;
                    _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                    final Long _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                    }
                    final DateTime _tmpSyncTime_1;
                    _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                    // The TagEntity constructor takes seven values in column order, ending with
                    // the two converted dates.
                    _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                  } else {
                    _tmpTag_1 = null;
                  }
                  final TagColorEntity _tmpTagColor;
                  // The color is built when its id or its name is present.
                  if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                    _tmpTagColor = new TagColorEntity();
                    final Long _tmpId_2;
                    if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                      _tmpId_2 = null;
                    } else {
                      _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                    }
                    _tmpTagColor.setId(_tmpId_2);
                    final String _tmpName_1;
                    _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                    _tmpTagColor.setName(_tmpName_1);
                  } else {
                    _tmpTagColor = null;
                  }
                  _tmpTag = new TagWithColor(_tmpTag_1);
                  _tmpTag.setTagColor(_tmpTagColor);
                } else {
                  _tmpTag = null;
                }
                final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
                // The lookup uses the same task id key as the first pass, so duplicate task rows
                // share one list.
                _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
                ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
                // An empty fallback list keeps the checklist non-null for every item.
                if (_tmpChecklistsCollection_1 == null) {
                  _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
                }
                _item = new TaskWithTag(_tmpTask);
                _item.tag = _tmpTag;
                _item.setChecklists(_tmpChecklistsCollection_1);
                _result.add(_item);
              }
              // Items are appended as rows are read, so the list keeps the SQL order.
              return _result;
            } finally {
              // Closing happens even if building an item throws.
              _cursor.close();
            }
          }
        });
  }

  /**
   * Undone, not-deleted tasks with tag, color and checklists, ordered with undated tasks last,
   * then by due value, then by title. It re-emits on changes to any of the four watched tables.
   */
  @Override
  public Flowable<List<TaskWithTag>> observeUndoneTasksByDueDate() {
    // task_due_at IS NULL is 0 for tasks with a due date and 1 for those without, so sorting on it
    // first puts every undated task after every dated one. Example: due values 20, none and 5 give
    // the order 5, 20, none. Title is the last tie-breaker.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NULL AND task_is_deleted = 0 ORDER BY task_due_at IS NULL, task_due_at, task_title ASC";
    // No arguments; the one acquired query is reused on every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The watched tables are the same as in the other undone readers, so these lists refresh
    // together.
    return RxRoom.createFlowable(database, new String[] {"checklist",
        "task","tag","tagcolor"}, new Callable<List<TaskWithTag>>() {
          @Override
          public void finalize() {
            // The query goes back to the pool only when the callable is collected.
            _statement.release();
          }

          @Override
          public List<TaskWithTag> call() throws Exception {
            // The cursor is walked twice, first for ids and then for items.
            final Cursor _cursor = DBUtil.query(database, _statement, true);
            try {
              // Each name lookup throws if the column is absent, which stops the emission with an
              // error.
              final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
              final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
              final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
              final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
              final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
              final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
              final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
              final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
              final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
              final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
              final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
              final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
              final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
              final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
              final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
              final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
              final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
              final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
              final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
              final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
              final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
              final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
              final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
              final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
              final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
              final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
              final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
              final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
              final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
              final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
              // One list per distinct task id, created in the first pass.
              final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
              while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_cursorIndexOfTaskId);
                ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<ChecklistEntity>();
                  _collectionCheckList.put(_key, _tmpRelation);
                }
              }
              // The cursor must be before the first row again for the build pass to see every row.
              _cursor.moveToPosition(-1);
              // Loads all checklist rows for the collected ids into their lists in one query, or
              // in chunks for very large id sets.
              TaskDaoImpl.this.loadChecklists(_collectionCheckList);
              final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final TaskWithTag _item;
                final TaskEntity _tmpTask;
                // The task is null only if every task column on the row is NULL.
                if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                  final long _tmpId;
                  _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                  final Long _tmpServerId;
                  if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                    _tmpServerId = null;
                  } else {
                    _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                  final int _tmpImportance;
                  _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                  final String _tmpMemo;
                  _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                  final long _tmpTagId;
                  _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                  final Long _tmp;
                  // A NULL due date becomes a null DateTime. These are the rows the ORDER BY
                  // placed last.
                  if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                  }
                  final DateTime _tmpDueAt;
                  // The converter turns the stored number back into the DateTime that the sort
                  // order was based on.
                  _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                  final Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                  }
                  final DateTime _tmpSnoozeTo;
                  _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                  final boolean _tmpIsRepeating;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                  _tmpIsRepeating = _tmp_2 != 0;
                  final int _tmpRepeatingAmount;
                  _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                  final ITask.RepeatingUnit _tmpRepeatingUnit;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                  _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                  final String _tmpSeriesId;
                  _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                  final int _tmpSequenceNum;
                  _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                  final boolean _tmpIsRemindEnabled;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                  _tmpIsRemindEnabled = _tmp_4 != 0;
                  final boolean _tmpIsRestored;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                  _tmpIsRestored = _tmp_5 != 0;
                  final Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                  }
                  final DateTime _tmpCreatedAt;
                  _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                  final Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                    _tmp_7 = null;
                  } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                  }
                  final DateTime _tmpDoneAt;
                  _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                  final Integer _tmpDoneDate;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                    _tmpDoneDate = null;
                  } else {
                    _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                  }
                  final Long _tmp_8;
                  if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                    _tmp_8 = null;
                  } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                  }
                  final DateTime _tmpModifiedTime;
                  _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                  final boolean _tmpIsDeleted;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                  _tmpIsDeleted = _tmp_9 != 0;
                  final Long _tmp_10;
                  if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                    _tmp_10 = null;
                  } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                  }
                  final DateTime _tmpSyncTime;
                  _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                  // The constructor receives the values in the same order as the insert binds
                  // them.
                  _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
                } else {
                  _tmpTask = null;
                }
                final TagWithColor _tmpTag;
                // The tag part is checked across both the tag and color columns before anything is
                // built.
                if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                  final TagEntity _tmpTag_1;
                  if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfTagId)) {
                      _tmpId_1 = null;
                    } else {
                      _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                    }
                    final Long _tmpServerId_1;
                    if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                      _tmpServerId_1 = null;
                    } else {
                      _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                    }
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfTagName);
                    final Long _tmpColorId;
                    if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                      _tmpColorId = null;
                    } else {
                      _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                    }
                    final boolean _tmpIsDeleted_1;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                    _tmpIsDeleted_1 = _tmp_11 != 0;
                    final Long _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                      _tmp_12 = null;
                    } else {
                      _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                    }
                    final DateTime _tmpModifiedTime_1;
                    _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                    final Long _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                    }
                    final DateTime _tmpSyncTime_1;
                    _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                    _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                  } else {
                    _tmpTag_1 = null;
                  }
                  final TagColorEntity _tmpTagColor;
                  // A color row with only one of its two columns non-NULL still yields a color
                  // object.
                  if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                    _tmpTagColor = new TagColorEntity();
                    final Long _tmpId_2;
                    if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                      _tmpId_2 = null;
                    } else {
                      _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                    }
                    _tmpTagColor.setId(_tmpId_2);
                    final String _tmpName_1;
                    _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                    _tmpTagColor.setName(_tmpName_1);
                  } else {
                    _tmpTagColor = null;
                  }
                  _tmpTag = new TagWithColor(_tmpTag_1);
                  _tmpTag.setTagColor(_tmpTagColor);
                } else {
                  _tmpTag = null;
                }
                final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
                // Each item's checklist comes from the map that the first pass filled.
                _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
                ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
                if (_tmpChecklistsCollection_1 == null) {
                  _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
                }
                _item = new TaskWithTag(_tmpTask);
                _item.tag = _tmpTag;
                _item.setChecklists(_tmpChecklistsCollection_1);
                _result.add(_item);
              }
              // The result is ordered as the SQL sorted it. An empty result is an empty list.
              return _result;
            } finally {
              // Closed on both the normal and the throwing path.
              _cursor.close();
            }
          }
        });
  }

  /**
   * Undone, not-deleted tasks with tag, color and checklists, grouped by tag id and then ordered
   * by title within each group.
   */
  @Override
  public Flowable<List<TaskWithTag>> observeUndoneTasksByTag() {
    // Sorting uses tag_id, the number, not the tag name, so groups follow numeric id order.
    // Example: with tag 2 named Work and tag 5 named Home, all of Work's tasks come before Home's.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NULL AND task_is_deleted = 0 ORDER BY tag_id, task_title ASC";
    // Zero arguments; no bind is needed before reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A change to a tag row, such as a rename, also re-runs this query, because tag is a watched
    // table.
    return RxRoom.createFlowable(database, new String[] {"checklist",
        "task","tag","tagcolor"}, new Callable<List<TaskWithTag>>() {
          @Override
          public void finalize() {
            // Release is tied to the callable's collection, not to any single emission.
            _statement.release();
          }

          @Override
          public List<TaskWithTag> call() throws Exception {
            // The flag requests a possible in-memory copy ahead of the two passes.
            final Cursor _cursor = DBUtil.query(database, _statement, true);
            try {
              final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
              final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
              final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
              final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
              final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
              final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
              final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
              final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
              final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
              final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
              final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
              final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
              final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
              final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
              final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
              final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
              final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
              final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
              final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
              final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
              final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
              // The tag id position is read per row to build the tag, separately from the sort
              // done in SQL.
              final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
              final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
              final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
              final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
              final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
              final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
              final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
              final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
              final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
              // Shared by both passes and by loadChecklists, which fills its lists in place.
              final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
              // Collects ids only; it builds no objects.
              while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_cursorIndexOfTaskId);
                ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<ChecklistEntity>();
                  _collectionCheckList.put(_key, _tmpRelation);
                }
              }
              // Rewind before building.
              _cursor.moveToPosition(-1);
              // One call loads every task's checklist rows.
              TaskDaoImpl.this.loadChecklists(_collectionCheckList);
              final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final TaskWithTag _item;
                final TaskEntity _tmpTask;
                // A null task is kept in the item rather than the row being skipped.
                if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                  final long _tmpId;
                  _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                  final Long _tmpServerId;
                  if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                    _tmpServerId = null;
                  } else {
                    _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                  final int _tmpImportance;
                  _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                  final String _tmpMemo;
                  _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                  final long _tmpTagId;
                  // The tag id read here is the same value the join matched on, so it equals the
                  // tag's id built below.
                  _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                  final Long _tmp;
                  if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                  }
                  final DateTime _tmpDueAt;
                  _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                  final Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                  }
                  final DateTime _tmpSnoozeTo;
                  _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                  final boolean _tmpIsRepeating;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                  _tmpIsRepeating = _tmp_2 != 0;
                  final int _tmpRepeatingAmount;
                  _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                  final ITask.RepeatingUnit _tmpRepeatingUnit;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                  // The unit text is converted back to the enum.
                  _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                  final String _tmpSeriesId;
                  _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                  final int _tmpSequenceNum;
                  _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                  final boolean _tmpIsRemindEnabled;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                  _tmpIsRemindEnabled = _tmp_4 != 0;
                  final boolean _tmpIsRestored;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                  _tmpIsRestored = _tmp_5 != 0;
                  final Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                  }
                  final DateTime _tmpCreatedAt;
                  _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                  final Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                    _tmp_7 = null;
                  } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                  }
                  final DateTime _tmpDoneAt;
                  _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                  final Integer _tmpDoneDate;
                  if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                    _tmpDoneDate = null;
                  } else {
                    _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                  }
                  final Long _tmp_8;
                  if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                    _tmp_8 = null;
                  } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                  }
                  final DateTime _tmpModifiedTime;
                  _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                  final boolean _tmpIsDeleted;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                  _tmpIsDeleted = _tmp_9 != 0;
                  final Long _tmp_10;
                  if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                    _tmp_10 = null;
                  } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                  }
                  final DateTime _tmpSyncTime;
                  _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                  // The same 21 values in the same order as every other reader.
                  _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
                } else {
                  _tmpTask = null;
                }
                final TagWithColor _tmpTag;
                // The wrapper is skipped only when the tag and color columns are all NULL.
                if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                  final TagEntity _tmpTag_1;
                  if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                    final Long _tmpId_1;
                    if (_cursor.isNull(_cursorIndexOfTagId)) {
                      _tmpId_1 = null;
                    } else {
                      _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                    }
                    final Long _tmpServerId_1;
                    if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                      _tmpServerId_1 = null;
                    } else {
                      _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                    }
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfTagName);
                    final Long _tmpColorId;
                    if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                      _tmpColorId = null;
                    } else {
                      _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                    }
                    final boolean _tmpIsDeleted_1;
                    final int _tmp_11;
                    _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                    _tmpIsDeleted_1 = _tmp_11 != 0;
                    final Long _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                      _tmp_12 = null;
                    } else {
                      _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                    }
                    final DateTime _tmpModifiedTime_1;
                    _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                    final Long _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                    }
                    final DateTime _tmpSyncTime_1;
                    _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                    // The tag entity keeps its own deleted flag as read, without filtering on it.
                    _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                  } else {
                    _tmpTag_1 = null;
                  }
                  final TagColorEntity _tmpTagColor;
                  if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                    _tmpTagColor = new TagColorEntity();
                    final Long _tmpId_2;
                    if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                      _tmpId_2 = null;
                    } else {
                      _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                    }
                    _tmpTagColor.setId(_tmpId_2);
                    final String _tmpName_1;
                    _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                    _tmpTagColor.setName(_tmpName_1);
                  } else {
                    _tmpTagColor = null;
                  }
                  _tmpTag = new TagWithColor(_tmpTag_1);
                  // The color is attached after construction and may be null.
                  _tmpTag.setTagColor(_tmpTagColor);
                } else {
                  _tmpTag = null;
                }
                final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
                // The list is keyed by task id, not by tag id, even though rows are grouped by
                // tag.
                _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
                ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
                if (_tmpChecklistsCollection_1 == null) {
                  _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
                }
                _item = new TaskWithTag(_tmpTask);
                _item.tag = _tmpTag;
                _item.setChecklists(_tmpChecklistsCollection_1);
                // Appended in the tag-then-title order set by SQL.
                _result.add(_item);
              }
              // Returned as built; an empty match set gives an empty list.
              return _result;
            } finally {
              // The cursor is always closed before the callable returns or throws.
              _cursor.close();
            }
          }
        });
  }

  /**
   * Done, not-deleted tasks grouped by tag id and then by title, as a paging factory. Each data
   * source it creates runs the query in LIMIT/OFFSET pages and turns each page's rows into
   * TaskWithTag values with tag, color and checklists.
   */
  @Override
  public DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByTag() {
    // task_done_at IS NOT NULL is what marks a task done. restoreTask clears it, which moves the
    // task back into the undone lists.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NOT NULL AND task_is_deleted = 0 ORDER BY tag_id, task_title ASC";
    // Created once per factory and shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Paging asks for a new data source each time the old one is invalidated, for example after a
    // change to a watched table.
    return new DataSource.Factory<Integer, TaskWithTag>() {
      @Override
      public LimitOffsetDataSource<TaskWithTag> create() {
        // false means the page queries run without an explicit transaction. The four names are the
        // tables whose changes invalidate the data source.
        return new LimitOffsetDataSource<TaskWithTag>(database, _statement, false, "checklist","task","tag","tagcolor") {
          @Override
          public List<TaskWithTag> convertRows(final Cursor _cursor) {
            // Column positions are looked up again for every page, since each page comes with a
            // new cursor.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
            final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
            final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
            final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
            final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
            final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
            final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
            final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
            final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
            final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
            final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
            final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
            final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
            final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
            final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
            final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
            final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
            final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
            final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
            final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
            final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
            final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
            final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
            final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
            final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
            final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
            final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
            // Checklists are gathered only for the task ids on this page, so each page costs one
            // extra checklist query, or more when the page holds over 999 ids.
            final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
            // First pass over the page: it collects ids only.
            while (_cursor.moveToNext()) {
              final long _key = _cursor.getLong(_cursorIndexOfTaskId);
              ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<ChecklistEntity>();
                _collectionCheckList.put(_key, _tmpRelation);
              }
            }
            // Rewinds the page cursor so the build pass sees every row of the page.
            _cursor.moveToPosition(-1);
            // Fills this page's checklist lists before any item is built.
            TaskDaoImpl.this.loadChecklists(_collectionCheckList);
            // Sized to the page's row count.
            final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TaskWithTag _item;
              final TaskEntity _tmpTask;
              // The task is built unless all of its columns are NULL.
              if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                final Long _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                  _tmpServerId = null;
                } else {
                  _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                }
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                final int _tmpImportance;
                _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                final long _tmpTagId;
                _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                }
                final DateTime _tmpDueAt;
                _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                }
                final DateTime _tmpSnoozeTo;
                _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                final boolean _tmpIsRepeating;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                _tmpIsRepeating = _tmp_2 != 0;
                final int _tmpRepeatingAmount;
                _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                final ITask.RepeatingUnit _tmpRepeatingUnit;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                final String _tmpSeriesId;
                _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                final int _tmpSequenceNum;
                _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                final boolean _tmpIsRemindEnabled;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                _tmpIsRemindEnabled = _tmp_4 != 0;
                final boolean _tmpIsRestored;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                _tmpIsRestored = _tmp_5 != 0;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                }
                final DateTime _tmpCreatedAt;
                _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                  _tmp_7 = null;
                } else {
                  // On this path task_done_at is never NULL, because of the WHERE clause, so the
                  // done time always converts from a stored value.
                  _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                }
                final DateTime _tmpDoneAt;
                _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                final Integer _tmpDoneDate;
                if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                  _tmpDoneDate = null;
                } else {
                  _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                }
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                }
                final DateTime _tmpModifiedTime;
                _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                final boolean _tmpIsDeleted;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                _tmpIsDeleted = _tmp_9 != 0;
                final Long _tmp_10;
                if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                }
                final DateTime _tmpSyncTime;
                _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                // The constructor argument order is the same as in the non-paged readers.
                _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
              } else {
                _tmpTask = null;
              }
              final TagWithColor _tmpTag;
              // The tag wrapper is built unless every tag and color column is NULL.
              if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                final TagEntity _tmpTag_1;
                if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                  final Long _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfTagId)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                  }
                  final Long _tmpServerId_1;
                  if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                    _tmpServerId_1 = null;
                  } else {
                    _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                  }
                  final String _tmpName;
                  _tmpName = _cursor.getString(_cursorIndexOfTagName);
                  final Long _tmpColorId;
                  if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                    _tmpColorId = null;
                  } else {
                    _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                  }
                  final boolean _tmpIsDeleted_1;
                  final int _tmp_11;
                  _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                  _tmpIsDeleted_1 = _tmp_11 != 0;
                  final Long _tmp_12;
                  if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                    _tmp_12 = null;
                  } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                  }
                  final DateTime _tmpModifiedTime_1;
                  _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                  final Long _tmp_13;
                  if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                    _tmp_13 = null;
                  } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                  }
                  final DateTime _tmpSyncTime_1;
                  _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                  // Seven tag values in column order.
                  _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                } else {
                  _tmpTag_1 = null;
                }
                final TagColorEntity _tmpTagColor;
                if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                  _tmpTagColor = new TagColorEntity();
                  final Long _tmpId_2;
                  if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                    _tmpId_2 = null;
                  } else {
                    _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                  }
                  _tmpTagColor.setId(_tmpId_2);
                  final String _tmpName_1;
                  _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                  _tmpTagColor.setName(_tmpName_1);
                } else {
                  _tmpTagColor = null;
                }
                _tmpTag = new TagWithColor(_tmpTag_1);
                // The color may be null when both color columns are NULL.
                _tmpTag.setTagColor(_tmpTagColor);
              } else {
                _tmpTag = null;
              }
              final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
              // Looks up the page-local checklist list by task id.
              _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
              ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
              // A fallback empty list keeps the checklist non-null.
              if (_tmpChecklistsCollection_1 == null) {
                _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
              }
              _item = new TaskWithTag(_tmpTask);
              _item.tag = _tmpTag;
              _item.setChecklists(_tmpChecklistsCollection_1);
              _result.add(_item);
            }
            // Returns this page's items in row order. Paging places them by offset.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Done, not-deleted tasks, paged, with the most recently completed first and title as the
   * tie-breaker.
   */
  @Override
  public DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByDoneAt() {
    // DESC on task_done_at puts the largest stored value first. Tasks with equal stored done
    // values are then ordered by title from A to Z. Example: done values 7, 9, 9 with titles C, B,
    // A come out as 9 A, 9 B, 7 C.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NOT NULL AND task_is_deleted = 0 ORDER BY task_done_at DESC, task_title ASC";
    // One query is shared by all data sources from this factory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TaskWithTag>() {
      @Override
      public LimitOffsetDataSource<TaskWithTag> create() {
        // It watches the same four tables, so completing or restoring a task invalidates the
        // pages.
        return new LimitOffsetDataSource<TaskWithTag>(database, _statement, false, "checklist","task","tag","tagcolor") {
          @Override
          public List<TaskWithTag> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
            final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
            final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
            final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
            final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
            final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
            final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
            final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
            final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
            final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
            final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
            final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
            final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
            final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
            final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
            final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
            final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
            final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
            final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
            final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
            final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
            final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
            final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
            final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
            final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
            final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
            final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
            // Page-local map from task id to checklist list.
            final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
            while (_cursor.moveToNext()) {
              final long _key = _cursor.getLong(_cursorIndexOfTaskId);
              ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<ChecklistEntity>();
                _collectionCheckList.put(_key, _tmpRelation);
              }
            }
            // Back to before the first row of the page.
            _cursor.moveToPosition(-1);
            // Loads checklist rows for this page's ids only.
            TaskDaoImpl.this.loadChecklists(_collectionCheckList);
            final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TaskWithTag _item;
              final TaskEntity _tmpTask;
              // The all-NULL check decides between a built task and a null one.
              if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                final Long _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                  _tmpServerId = null;
                } else {
                  _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                }
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                final int _tmpImportance;
                _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                final long _tmpTagId;
                _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                }
                final DateTime _tmpDueAt;
                _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                }
                final DateTime _tmpSnoozeTo;
                _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                final boolean _tmpIsRepeating;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                _tmpIsRepeating = _tmp_2 != 0;
                final int _tmpRepeatingAmount;
                _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                final ITask.RepeatingUnit _tmpRepeatingUnit;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                final String _tmpSeriesId;
                _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                final int _tmpSequenceNum;
                _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                final boolean _tmpIsRemindEnabled;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                _tmpIsRemindEnabled = _tmp_4 != 0;
                final boolean _tmpIsRestored;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                _tmpIsRestored = _tmp_5 != 0;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                }
                final DateTime _tmpCreatedAt;
                _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                  _tmp_7 = null;
                } else {
                  // The done value that the ORDER BY sorted on becomes the entity's done time
                  // here.
                  _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                }
                final DateTime _tmpDoneAt;
                _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                final Integer _tmpDoneDate;
                if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                  _tmpDoneDate = null;
                } else {
                  _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                }
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                }
                final DateTime _tmpModifiedTime;
                _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                final boolean _tmpIsDeleted;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                _tmpIsDeleted = _tmp_9 != 0;
                final Long _tmp_10;
                if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                }
                final DateTime _tmpSyncTime;
                _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                // The constructor order matches the insert binding order.
                _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
              } else {
                _tmpTask = null;
              }
              final TagWithColor _tmpTag;
              // Builds the tag side unless all nine tag and color columns are NULL.
              if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                final TagEntity _tmpTag_1;
                if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                  final Long _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfTagId)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                  }
                  final Long _tmpServerId_1;
                  if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                    _tmpServerId_1 = null;
                  } else {
                    _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                  }
                  final String _tmpName;
                  _tmpName = _cursor.getString(_cursorIndexOfTagName);
                  final Long _tmpColorId;
                  if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                    _tmpColorId = null;
                  } else {
                    _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                  }
                  final boolean _tmpIsDeleted_1;
                  final int _tmp_11;
                  _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                  _tmpIsDeleted_1 = _tmp_11 != 0;
                  final Long _tmp_12;
                  if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                    _tmp_12 = null;
                  } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                  }
                  final DateTime _tmpModifiedTime_1;
                  _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                  final Long _tmp_13;
                  if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                    _tmp_13 = null;
                  } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                  }
                  final DateTime _tmpSyncTime_1;
                  _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                  _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                } else {
                  _tmpTag_1 = null;
                }
                final TagColorEntity _tmpTagColor;
                // The color object is made when either color column has a value.
                if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                  _tmpTagColor = new TagColorEntity();
                  final Long _tmpId_2;
                  if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                    _tmpId_2 = null;
                  } else {
                    _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                  }
                  _tmpTagColor.setId(_tmpId_2);
                  final String _tmpName_1;
                  _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                  _tmpTagColor.setName(_tmpName_1);
                } else {
                  _tmpTagColor = null;
                }
                _tmpTag = new TagWithColor(_tmpTag_1);
                _tmpTag.setTagColor(_tmpTagColor);
              } else {
                _tmpTag = null;
              }
              final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
              // Reuses the list that loadChecklists filled for this task id.
              _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
              ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
              if (_tmpChecklistsCollection_1 == null) {
                _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
              }
              _item = new TaskWithTag(_tmpTask);
              _item.tag = _tmpTag;
              _item.setChecklists(_tmpChecklistsCollection_1);
              _result.add(_item);
            }
            // The page's items are returned in SQL order.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Done, not-deleted tasks, paged, with the highest importance first and title as the tie-breaker
   * within equal importance.
   */
  @Override
  public DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByImportance() {
    // Same ordering as observeUndoneTasksByImportance, but over done rows. Example: importances 2
    // and 5 put the 5 task first regardless of title.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_done_at IS NOT NULL AND task_is_deleted = 0 ORDER BY task_importance DESC, task_title ASC";
    // The one statement is reused by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TaskWithTag>() {
      @Override
      public LimitOffsetDataSource<TaskWithTag> create() {
        // Invalidated by changes to any of the four named tables, which triggers a fresh data
        // source.
        return new LimitOffsetDataSource<TaskWithTag>(database, _statement, false, "checklist","task","tag","tagcolor") {
          @Override
          public List<TaskWithTag> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
            final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
            final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
            final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
            final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
            final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
            final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
            final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
            final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
            final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
            final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
            final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
            final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
            final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
            final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
            final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
            final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
            final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
            final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
            final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
            final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
            final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
            final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
            final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
            final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
            final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
            final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
            final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
            // Collects the page's task ids and one list for each.
            final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
            while (_cursor.moveToNext()) {
              final long _key = _cursor.getLong(_cursorIndexOfTaskId);
              ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<ChecklistEntity>();
                _collectionCheckList.put(_key, _tmpRelation);
              }
            }
            // Rewind is required between the two passes.
            _cursor.moveToPosition(-1);
            // Fills the lists in place, so no return value is needed.
            TaskDaoImpl.this.loadChecklists(_collectionCheckList);
            final List<TaskWithTag> _result = new ArrayList<TaskWithTag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TaskWithTag _item;
              final TaskEntity _tmpTask;
              // A null task is kept only when every task column is NULL.
              if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
                final Long _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                  _tmpServerId = null;
                } else {
                  _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
                }
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
                final int _tmpImportance;
                // The importance read here is the value the page was sorted on.
                _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
                final String _tmpMemo;
                _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
                final long _tmpTagId;
                _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
                }
                final DateTime _tmpDueAt;
                _tmpDueAt = dateConverter.fromTimestamp(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
                }
                final DateTime _tmpSnoozeTo;
                _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
                final boolean _tmpIsRepeating;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
                _tmpIsRepeating = _tmp_2 != 0;
                final int _tmpRepeatingAmount;
                _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
                final ITask.RepeatingUnit _tmpRepeatingUnit;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
                _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
                final String _tmpSeriesId;
                _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
                final int _tmpSequenceNum;
                _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
                final boolean _tmpIsRemindEnabled;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
                _tmpIsRemindEnabled = _tmp_4 != 0;
                final boolean _tmpIsRestored;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
                _tmpIsRestored = _tmp_5 != 0;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
                }
                final DateTime _tmpCreatedAt;
                _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
                }
                final DateTime _tmpDoneAt;
                _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
                final Integer _tmpDoneDate;
                if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                  _tmpDoneDate = null;
                } else {
                  _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
                }
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
                }
                final DateTime _tmpModifiedTime;
                _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
                final boolean _tmpIsDeleted;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
                _tmpIsDeleted = _tmp_9 != 0;
                final Long _tmp_10;
                if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                  _tmp_10 = null;
                } else {
                  _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
                }
                final DateTime _tmpSyncTime;
                _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
                // Built in the standard 21-argument order.
                _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
              } else {
                _tmpTask = null;
              }
              final TagWithColor _tmpTag;
              // The same tag and color null rules as the other joined readers.
              if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
                final TagEntity _tmpTag_1;
                if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                  final Long _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfTagId)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                  }
                  final Long _tmpServerId_1;
                  if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                    _tmpServerId_1 = null;
                  } else {
                    _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                  }
                  final String _tmpName;
                  _tmpName = _cursor.getString(_cursorIndexOfTagName);
                  final Long _tmpColorId;
                  if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                    _tmpColorId = null;
                  } else {
                    _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                  }
                  final boolean _tmpIsDeleted_1;
                  final int _tmp_11;
                  _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                  _tmpIsDeleted_1 = _tmp_11 != 0;
                  final Long _tmp_12;
                  if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                    _tmp_12 = null;
                  } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                  }
                  final DateTime _tmpModifiedTime_1;
                  _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                  final Long _tmp_13;
                  if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                    _tmp_13 = null;
                  } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                  }
                  final DateTime _tmpSyncTime_1;
                  _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                  _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
                } else {
                  _tmpTag_1 = null;
                }
                final TagColorEntity _tmpTagColor;
                // The color is built when at least one color column has a value.
                if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                  _tmpTagColor = new TagColorEntity();
                  final Long _tmpId_2;
                  if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                    _tmpId_2 = null;
                  } else {
                    _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                  }
                  _tmpTagColor.setId(_tmpId_2);
                  final String _tmpName_1;
                  _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                  _tmpTagColor.setName(_tmpName_1);
                } else {
                  _tmpTagColor = null;
                }
                _tmpTag = new TagWithColor(_tmpTag_1);
                _tmpTag.setTagColor(_tmpTagColor);
              } else {
                _tmpTag = null;
              }
              final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
              // Each row's checklist list is found by task id.
              _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
              ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
              if (_tmpChecklistsCollection_1 == null) {
                _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
              }
              _item = new TaskWithTag(_tmpTask);
              _item.tag = _tmpTag;
              _item.setChecklists(_tmpChecklistsCollection_1);
              _result.add(_item);
            }
            // Returns the page's items; paging handles placement and further loads.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns, once per subscription, the tasks whose due value lies between the two bounds, both
   * ends included, leaving out soft-deleted rows. No tag or checklist is attached.
   */
  @Override
  public Single<List<TaskEntity>> observeTasksDueBetween(final long startMillis,
      final long endMillis) {
    // Both bounds are compared to the raw stored number, so they must be in the same unit the date
    // converter writes. Example: with bounds 100 and 200, due values 100 and 200 are in, and 201
    // is out.
    final String _sql = "SELECT * FROM task WHERE task_due_at IS NOT NULL AND task_due_at >= ? AND task_due_at <= ? AND task_is_deleted = 0";
    // Two placeholders: the start bound at index 1 and the end bound at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startMillis);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endMillis);
    // fromCallable defers the query until subscription. Each subscriber runs it again with the
    // same bound values.
    return Single.fromCallable(new Callable<List<TaskEntity>>() {
      @Override
      public void finalize() {
        // The bound query is released only when the callable is collected, so re-subscribing can
        // still use it.
        _statement.release();
      }

      @Override
      public List<TaskEntity> call() throws Exception {
        // false: this cursor is read once, so no copy is requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          // Only task columns exist in this result, so only those positions are looked up.
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          // One entity per row, so the capacity is exact.
          final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskEntity _item;
            final long _tmpTaskId;
            // The local names differ from the joined readers, but each column feeds the same
            // constructor slot.
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final Long _tmpTaskServerId;
            if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
              _tmpTaskServerId = null;
            } else {
              _tmpTaskServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
            final int _tmpImportance;
            _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
            final long _tmpTagId;
            _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
              _tmp = null;
            } else {
              // On this path the due value is never NULL, because of the WHERE clause.
              _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
            }
            final DateTime _tmpDueAt;
            _tmpDueAt = dateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
            }
            final DateTime _tmpSnoozeTo;
            _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
            final boolean _tmpIsRepeating;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
            _tmpIsRepeating = _tmp_2 != 0;
            final int _tmpRepeatingAmount;
            _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
            final ITask.RepeatingUnit _tmpRepeatingUnit;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
            _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
            final int _tmpSequenceNum;
            _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
            final boolean _tmpIsRemindEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
            _tmpIsRemindEnabled = _tmp_4 != 0;
            final boolean _tmpIsRestored;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
            _tmpIsRestored = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
            }
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
            }
            final DateTime _tmpDoneAt;
            _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
            final Integer _tmpDoneDate;
            if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
              _tmpDoneDate = null;
            } else {
              _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
            // Built with the standard constructor order and added directly, with no wrapper.
            _item = new TaskEntity(_tmpTaskId,_tmpTaskServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
            _result.add(_item);
          }
          // No match gives an empty list, not an error.
          return _result;
        } finally {
          // The cursor is closed whether the loop finishes or throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same shape as observeTasksDueBetween but on task_done_at: it returns completed, not-deleted
   * tasks whose done value lies within both bounds.
   */
  @Override
  public Single<List<TaskEntity>> observeTasksDoneBetween(final long startCalendar,
      final long endCalendar) {
    // Both bounds are inclusive and compared to the raw stored done value. If the start is greater
    // than the end, no row can match and the list is empty.
    final String _sql = "SELECT * FROM task WHERE task_done_at IS NOT NULL AND task_done_at >= ? AND task_done_at <= ? AND task_is_deleted = 0";
    // Two placeholders, bound below in the order start, then end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startCalendar);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endCalendar);
    // The query runs on subscription, not when this method is called.
    return Single.fromCallable(new Callable<List<TaskEntity>>() {
      @Override
      public void finalize() {
        // Release waits for collection of the callable.
        _statement.release();
      }

      @Override
      public List<TaskEntity> call() throws Exception {
        // A single pass, so no copy is requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          // Sized to the row count before reading.
          final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskEntity _item;
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final Long _tmpTaskServerId;
            if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
              _tmpTaskServerId = null;
            } else {
              _tmpTaskServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
            final int _tmpImportance;
            _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
            final long _tmpTagId;
            _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
            }
            final DateTime _tmpDueAt;
            _tmpDueAt = dateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
            }
            final DateTime _tmpSnoozeTo;
            _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
            final boolean _tmpIsRepeating;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
            _tmpIsRepeating = _tmp_2 != 0;
            final int _tmpRepeatingAmount;
            _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
            final ITask.RepeatingUnit _tmpRepeatingUnit;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
            _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
            final int _tmpSequenceNum;
            _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
            final boolean _tmpIsRemindEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
            _tmpIsRemindEnabled = _tmp_4 != 0;
            final boolean _tmpIsRestored;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
            _tmpIsRestored = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
            }
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
              _tmp_7 = null;
            } else {
              // The done value is present on every row here, because of the WHERE clause.
              _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
            }
            final DateTime _tmpDoneAt;
            _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
            final Integer _tmpDoneDate;
            if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
              _tmpDoneDate = null;
            } else {
              _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
            // Standard 21-argument construction.
            _item = new TaskEntity(_tmpTaskId,_tmpTaskServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
            _result.add(_item);
          }
          // Empty when no task was completed within the bounds.
          return _result;
        } finally {
          // Always closed.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Counts the tasks whose task_done_date equals the argument. There is no deleted filter, so
   * soft-deleted tasks are counted too.
   */
  @Override
  public Single<Integer> observeDoneCountByDate(final int doneDate) {
    // COUNT(*) always gives exactly one row, so a date with no matches emits 0.
    final String _sql = "SELECT COUNT(*) FROM task WHERE task_done_date = ?";
    // One placeholder, the date value, bound as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, doneDate);
    // The count is taken when a subscriber subscribes, not when this method is called.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public void finalize() {
        // Release happens when the callable is collected.
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        // A single row is read once, so no copy is requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final Integer _result;
          // The count is the only column, read at position 0.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          // Single cannot carry null, so a missing or NULL value becomes an
          // EmptyResultSetException error instead.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns every task, soft-deleted ones included, whose modified time is strictly after the
   * argument. Equal values are excluded. Example: with time 500, rows at 500 and 501 give only the
   * 501 row. A row with a NULL modified time never matches.
   */
  @Override
  public Single<List<TaskEntity>> observeTasksModifiedAfter(final long time) {
    // The comparison is on the raw stored value, in whatever unit the date converter writes.
    final String _sql = "SELECT * FROM task WHERE task_modified_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    // Each subscription runs the query again with the same bound time.
    return Single.fromCallable(new Callable<List<TaskEntity>>() {
      @Override
      public void finalize() {
        // The pooled query is returned when the callable is collected.
        _statement.release();
      }

      @Override
      public List<TaskEntity> call() throws Exception {
        // A single pass over the rows.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          // One entity per row.
          final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskEntity _item;
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final Long _tmpTaskServerId;
            if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
              _tmpTaskServerId = null;
            } else {
              _tmpTaskServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
            final int _tmpImportance;
            _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
            final long _tmpTagId;
            _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
            }
            final DateTime _tmpDueAt;
            _tmpDueAt = dateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
            }
            final DateTime _tmpSnoozeTo;
            _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
            final boolean _tmpIsRepeating;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
            _tmpIsRepeating = _tmp_2 != 0;
            final int _tmpRepeatingAmount;
            _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
            final ITask.RepeatingUnit _tmpRepeatingUnit;
            // The deleted flag is read as stored, so callers can tell soft-deleted rows apart.
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
            _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
            final int _tmpSequenceNum;
            _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
            final boolean _tmpIsRemindEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
            _tmpIsRemindEnabled = _tmp_4 != 0;
            final boolean _tmpIsRestored;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
            _tmpIsRestored = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
            }
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
            }
            final DateTime _tmpDoneAt;
            _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
            final Integer _tmpDoneDate;
            if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
              _tmpDoneDate = null;
            } else {
              _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
            // Built in the standard order.
            _item = new TaskEntity(_tmpTaskId,_tmpTaskServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
            _result.add(_item);
          }
          // Empty when nothing changed after the given time.
          return _result;
        } finally {
          // Always closed.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns every row in the task table, including soft-deleted and done ones, as plain TaskEntity
   * values without tags or checklists.
   */
  @Override
  public Single<List<TaskEntity>> getAllTasks() {
    // No WHERE and no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM task";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The full read happens once per subscription.
    return Single.fromCallable(new Callable<List<TaskEntity>>() {
      @Override
      public void finalize() {
        // Returns the pooled query on collection.
        _statement.release();
      }

      @Override
      public List<TaskEntity> call() throws Exception {
        // Read once; no copy requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          // Capacity equals the table's row count.
          final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskEntity _item;
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final Long _tmpTaskServerId;
            if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
              _tmpTaskServerId = null;
            } else {
              _tmpTaskServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
            final int _tmpImportance;
            _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
            final long _tmpTagId;
            _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
            }
            final DateTime _tmpDueAt;
            _tmpDueAt = dateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
            }
            final DateTime _tmpSnoozeTo;
            _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
            final boolean _tmpIsRepeating;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
            _tmpIsRepeating = _tmp_2 != 0;
            final int _tmpRepeatingAmount;
            _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
            final ITask.RepeatingUnit _tmpRepeatingUnit;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
            _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
            final int _tmpSequenceNum;
            _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
            final boolean _tmpIsRemindEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
            _tmpIsRemindEnabled = _tmp_4 != 0;
            final boolean _tmpIsRestored;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
            _tmpIsRestored = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
            }
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
            }
            final DateTime _tmpDoneAt;
            _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
            final Integer _tmpDoneDate;
            if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
              _tmpDoneDate = null;
            } else {
              _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
            // Each row becomes one entity in the standard constructor order.
            _item = new TaskEntity(_tmpTaskId,_tmpTaskServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
            _result.add(_item);
          }
          // An empty table gives an empty list.
          return _result;
        } finally {
          // Closed on every path.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Looks up one task by local id with no deleted filter, so a soft-deleted task is still found. A
   * missing id ends the Single with EmptyResultSetException.
   */
  @Override
  public Single<TaskEntity> observeTaskById(final long id) {
    final String _sql = "SELECT * FROM task WHERE task_id = ?";
    // One placeholder, the local id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs on subscription; each subscriber gets a freshly read entity.
    return Single.fromCallable(new Callable<TaskEntity>() {
      @Override
      public void finalize() {
        // Release waits until the callable is collected.
        _statement.release();
      }

      @Override
      public TaskEntity call() throws Exception {
        // One row at most is read, so no copy is requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          final TaskEntity _result;
          // Only the first row is read. Any further rows would be ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
            final int _tmpImportance;
            _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
            final String _tmpMemo;
            _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
            final long _tmpTagId;
            _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
            }
            final DateTime _tmpDueAt;
            _tmpDueAt = dateConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
            }
            final DateTime _tmpSnoozeTo;
            _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
            final boolean _tmpIsRepeating;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
            _tmpIsRepeating = _tmp_2 != 0;
            final int _tmpRepeatingAmount;
            _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
            final ITask.RepeatingUnit _tmpRepeatingUnit;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
            _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
            final int _tmpSequenceNum;
            _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
            final boolean _tmpIsRemindEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
            _tmpIsRemindEnabled = _tmp_4 != 0;
            final boolean _tmpIsRestored;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
            _tmpIsRestored = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
            }
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
            }
            final DateTime _tmpDoneAt;
            _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
            final Integer _tmpDoneDate;
            if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
              _tmpDoneDate = null;
            } else {
              _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
            }
            final DateTime _tmpModifiedTime;
            _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
            }
            final DateTime _tmpSyncTime;
            _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
            // Built with the same 21 arguments as the list readers.
            _result = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
          } else {
            _result = null;
          }
          // The null check turns the no-row case into an error, since Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed before the result or the error leaves the callable.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns one task with tag, color and checklists, or an EmptyResultSetException when no row
   * matches. That happens for an unknown id, a soft-deleted task, or a task whose tag or color row
   * is missing, since both joins are inner.
   */
  @Override
  public Single<TaskWithTag> observeTaskWithTagById(final long id) {
    // Unlike observeTaskById, this query filters out soft-deleted tasks. A task both readers can
    // see may therefore fail here after markTaskDeleted.
    final String _sql = "SELECT * FROM task INNER JOIN tag ON (task_tag_id = tag_id) INNER JOIN tagcolor ON (tag_color_id = tagcolor_id) WHERE task_id = ? AND task_is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id goes into the single placeholder before the Single is returned.
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<TaskWithTag>() {
      @Override
      public void finalize() {
        // The bound query is kept until the callable is collected.
        _statement.release();
      }

      @Override
      public TaskWithTag call() throws Exception {
        // Two passes over the cursor, so a possible copy is requested.
        final Cursor _cursor = DBUtil.query(database, _statement, true);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfTaskServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_server_id");
          final int _cursorIndexOfTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "task_title");
          final int _cursorIndexOfTaskImportance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_importance");
          final int _cursorIndexOfTaskMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_memo");
          final int _cursorIndexOfTaskTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_tag_id");
          final int _cursorIndexOfTaskDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_due_at");
          final int _cursorIndexOfTaskSnoozeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "task_snooze_to");
          final int _cursorIndexOfTaskIsRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_repeating");
          final int _cursorIndexOfTaskRepeatingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_amount");
          final int _cursorIndexOfTaskRepeatingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "task_repeating_unit");
          final int _cursorIndexOfTaskSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_series_id");
          final int _cursorIndexOfTaskSequenceNum = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sequence_num");
          final int _cursorIndexOfTaskIsRemindEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_remind_enabled");
          final int _cursorIndexOfTaskIsRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_restored");
          final int _cursorIndexOfTaskCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_created_at");
          final int _cursorIndexOfTaskDoneAt = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_at");
          final int _cursorIndexOfTaskDoneDate = CursorUtil.getColumnIndexOrThrow(_cursor, "task_done_date");
          final int _cursorIndexOfTaskModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_modified_time");
          final int _cursorIndexOfTaskIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "task_is_deleted");
          final int _cursorIndexOfTaskSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sync_time");
          final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _cursorIndexOfTagServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_server_id");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
          final int _cursorIndexOfTagColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color_id");
          final int _cursorIndexOfTagIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_is_deleted");
          final int _cursorIndexOfTagModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_modified_time");
          final int _cursorIndexOfTagSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_sync_time");
          final int _cursorIndexOfTagcolorId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _cursorIndexOfTagcolorName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          // Even for a single task, the same two-pass relation loading runs: collect the id, load
          // checklists, then build.
          final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList = new LongSparseArray<ArrayList<ChecklistEntity>>();
          // Usually collects one id; duplicate rows would share one list.
          while (_cursor.moveToNext()) {
            final long _key = _cursor.getLong(_cursorIndexOfTaskId);
            ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_key);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<ChecklistEntity>();
              _collectionCheckList.put(_key, _tmpRelation);
            }
          }
          // Rewind after the id pass.
          _cursor.moveToPosition(-1);
          // Loads this task's checklist rows into its list.
          TaskDaoImpl.this.loadChecklists(_collectionCheckList);
          final TaskWithTag _result;
          // Only the first row becomes the result, and any others are ignored.
          if (_cursor.moveToFirst()) {
            final TaskEntity _tmpTask;
            // The task is built unless all of its columns are NULL.
            if (!((_cursor.isNull(_cursorIndexOfTaskId)) && (_cursor.isNull(_cursorIndexOfTaskServerId)) && (_cursor.isNull(_cursorIndexOfTaskTitle)) && (_cursor.isNull(_cursorIndexOfTaskImportance)) && (_cursor.isNull(_cursorIndexOfTaskMemo)) && (_cursor.isNull(_cursorIndexOfTaskTagId)) && (_cursor.isNull(_cursorIndexOfTaskDueAt)) && (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) && (_cursor.isNull(_cursorIndexOfTaskIsRepeating)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingAmount)) && (_cursor.isNull(_cursorIndexOfTaskRepeatingUnit)) && (_cursor.isNull(_cursorIndexOfTaskSeriesId)) && (_cursor.isNull(_cursorIndexOfTaskSequenceNum)) && (_cursor.isNull(_cursorIndexOfTaskIsRemindEnabled)) && (_cursor.isNull(_cursorIndexOfTaskIsRestored)) && (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneAt)) && (_cursor.isNull(_cursorIndexOfTaskDoneDate)) && (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) && (_cursor.isNull(_cursorIndexOfTaskIsDeleted)) && (_cursor.isNull(_cursorIndexOfTaskSyncTime)))) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfTaskId);
              final Long _tmpServerId;
              if (_cursor.isNull(_cursorIndexOfTaskServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getLong(_cursorIndexOfTaskServerId);
              }
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTaskTitle);
              final int _tmpImportance;
              _tmpImportance = _cursor.getInt(_cursorIndexOfTaskImportance);
              final String _tmpMemo;
              _tmpMemo = _cursor.getString(_cursorIndexOfTaskMemo);
              final long _tmpTagId;
              _tmpTagId = _cursor.getLong(_cursorIndexOfTaskTagId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfTaskDueAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfTaskDueAt);
              }
              final DateTime _tmpDueAt;
              _tmpDueAt = dateConverter.fromTimestamp(_tmp);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTaskSnoozeTo)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTaskSnoozeTo);
              }
              final DateTime _tmpSnoozeTo;
              _tmpSnoozeTo = dateConverter.fromTimestamp(_tmp_1);
              final boolean _tmpIsRepeating;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfTaskIsRepeating);
              _tmpIsRepeating = _tmp_2 != 0;
              final int _tmpRepeatingAmount;
              _tmpRepeatingAmount = _cursor.getInt(_cursorIndexOfTaskRepeatingAmount);
              final ITask.RepeatingUnit _tmpRepeatingUnit;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfTaskRepeatingUnit);
              _tmpRepeatingUnit = repeatingUnitConverter.toUnit(_tmp_3);
              final String _tmpSeriesId;
              _tmpSeriesId = _cursor.getString(_cursorIndexOfTaskSeriesId);
              final int _tmpSequenceNum;
              _tmpSequenceNum = _cursor.getInt(_cursorIndexOfTaskSequenceNum);
              final boolean _tmpIsRemindEnabled;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfTaskIsRemindEnabled);
              _tmpIsRemindEnabled = _tmp_4 != 0;
              final boolean _tmpIsRestored;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfTaskIsRestored);
              _tmpIsRestored = _tmp_5 != 0;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfTaskCreatedAt)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfTaskCreatedAt);
              }
              final DateTime _tmpCreatedAt;
              _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_6);
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfTaskDoneAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfTaskDoneAt);
              }
              final DateTime _tmpDoneAt;
              _tmpDoneAt = dateConverter.fromTimestamp(_tmp_7);
              final Integer _tmpDoneDate;
              if (_cursor.isNull(_cursorIndexOfTaskDoneDate)) {
                _tmpDoneDate = null;
              } else {
                _tmpDoneDate = _cursor.getInt(_cursorIndexOfTaskDoneDate);
              }
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfTaskModifiedTime)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfTaskModifiedTime);
              }
              final DateTime _tmpModifiedTime;
              _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_8);
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfTaskIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              final Long _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTaskSyncTime)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getLong(_cursorIndexOfTaskSyncTime);
              }
              final DateTime _tmpSyncTime;
              _tmpSyncTime = dateConverter.fromTimestamp(_tmp_10);
              _tmpTask = new TaskEntity(_tmpId,_tmpServerId,_tmpTitle,_tmpImportance,_tmpMemo,_tmpTagId,_tmpDueAt,_tmpSnoozeTo,_tmpIsRepeating,_tmpRepeatingAmount,_tmpRepeatingUnit,_tmpSeriesId,_tmpSequenceNum,_tmpIsRemindEnabled,_tmpIsRestored,_tmpCreatedAt,_tmpDoneAt,_tmpDoneDate,_tmpModifiedTime,_tmpIsDeleted,_tmpSyncTime);
            } else {
              _tmpTask = null;
            }
            final TagWithColor _tmpTag;
            // The tag and color null rules are the same as in the list readers.
            if (!((_cursor.isNull(_cursorIndexOfTagId)) && (_cursor.isNull(_cursorIndexOfTagServerId)) && (_cursor.isNull(_cursorIndexOfTagName)) && (_cursor.isNull(_cursorIndexOfTagColorId)) && (_cursor.isNull(_cursorIndexOfTagIsDeleted)) && (_cursor.isNull(_cursorIndexOfTagModifiedTime)) && (_cursor.isNull(_cursorIndexOfTagSyncTime)) && (_cursor.isNull(_cursorIndexOfTagcolorId)) && (_cursor.isNull(_cursorIndexOfTagcolorName)))) {
              final TagEntity _tmpTag_1;
              if (!(_cursor.isNull(_cursorIndexOfTagId) && _cursor.isNull(_cursorIndexOfTagServerId) && _cursor.isNull(_cursorIndexOfTagName) && _cursor.isNull(_cursorIndexOfTagColorId) && _cursor.isNull(_cursorIndexOfTagIsDeleted) && _cursor.isNull(_cursorIndexOfTagModifiedTime) && _cursor.isNull(_cursorIndexOfTagSyncTime))) {
                final Long _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfTagId)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getLong(_cursorIndexOfTagId);
                }
                final Long _tmpServerId_1;
                if (_cursor.isNull(_cursorIndexOfTagServerId)) {
                  _tmpServerId_1 = null;
                } else {
                  _tmpServerId_1 = _cursor.getLong(_cursorIndexOfTagServerId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTagName);
                final Long _tmpColorId;
                if (_cursor.isNull(_cursorIndexOfTagColorId)) {
                  _tmpColorId = null;
                } else {
                  _tmpColorId = _cursor.getLong(_cursorIndexOfTagColorId);
                }
                final boolean _tmpIsDeleted_1;
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfTagIsDeleted);
                _tmpIsDeleted_1 = _tmp_11 != 0;
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfTagModifiedTime)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getLong(_cursorIndexOfTagModifiedTime);
                }
                final DateTime _tmpModifiedTime_1;
                _tmpModifiedTime_1 = dateConverter.fromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfTagSyncTime)) {
                  _tmp_13 = null;
                } else {
                  _tmp_13 = _cursor.getLong(_cursorIndexOfTagSyncTime);
                }
                final DateTime _tmpSyncTime_1;
                _tmpSyncTime_1 = dateConverter.fromTimestamp(_tmp_13);
                _tmpTag_1 = new TagEntity(_tmpId_1,_tmpServerId_1,_tmpName,_tmpColorId,_tmpIsDeleted_1,_tmpModifiedTime_1,_tmpSyncTime_1);
              } else {
                _tmpTag_1 = null;
              }
              final TagColorEntity _tmpTagColor;
              if (!(_cursor.isNull(_cursorIndexOfTagcolorId) && _cursor.isNull(_cursorIndexOfTagcolorName))) {
                _tmpTagColor = new TagColorEntity();
                final Long _tmpId_2;
                if (_cursor.isNull(_cursorIndexOfTagcolorId)) {
                  _tmpId_2 = null;
                } else {
                  _tmpId_2 = _cursor.getLong(_cursorIndexOfTagcolorId);
                }
                _tmpTagColor.setId(_tmpId_2);
                final String _tmpName_1;
                _tmpName_1 = _cursor.getString(_cursorIndexOfTagcolorName);
                _tmpTagColor.setName(_tmpName_1);
              } else {
                _tmpTagColor = null;
              }
              _tmpTag = new TagWithColor(_tmpTag_1);
              _tmpTag.setTagColor(_tmpTagColor);
            } else {
              _tmpTag = null;
            }
            final ArrayList<ChecklistEntity> _tmpChecklistsCollection;
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
            // Picks up the list that loadChecklists just filled, keyed by this task id.
            _tmpChecklistsCollection = _collectionCheckList.get(_tmpKey_1);
            ArrayList<ChecklistEntity> _tmpChecklistsCollection_1 = _tmpChecklistsCollection;
            // Falls back to an empty list when the key is absent.
            if (_tmpChecklistsCollection_1 == null) {
              _tmpChecklistsCollection_1 = new ArrayList<ChecklistEntity>();
            }
            // Same assembly as the list readers: the task, then the tag field, then the
            // checklists.
            _result = new TaskWithTag(_tmpTask);
            _result.tag = _tmpTag;
            _result.setChecklists(_tmpChecklistsCollection_1);
          } else {
            _result = null;
          }
          // No row, for any of the reasons above, becomes an error rather than a null emission.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Fills the lists already held in the map with the checklist rows whose checklist_task_id is one
   * of the map's keys. It adds to the lists in place and returns nothing, so callers must create
   * one list per key before calling, as every reader's first pass does. Calling it twice on the
   * same map would add each row twice.
   */
  public final void loadChecklists(
      final LongSparseArray<ArrayList<ChecklistEntity>> _collectionCheckList) {
    // Nothing to load for an empty map. Returning here also avoids building an IN clause with no
    // values.
    if (_collectionCheckList.isEmpty()) {
      return;
    }
    // Large key sets are loaded in chunks of 999 to stay under SQLite's bound-argument limit.
    if (_collectionCheckList.size() > 999) {
      // Each chunk map holds the same list objects as the outer map, so loading a chunk fills the
      // caller's lists. Example: 2500 keys give recursive calls with 999, 999 and then 502 keys.
      LongSparseArray<ArrayList<ChecklistEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ChecklistEntity>>(999);
      int _tmpIndex = 0;
      // The total key count, walked in index order, which is ascending key order.
      int _limit = _collectionCheckList.size();
      int _tmpIndex_1 = 0;
      while (_tmpIndex < _limit) {
        _tmpInnerMap.put(_collectionCheckList.keyAt(_tmpIndex), _collectionCheckList.valueAt(_tmpIndex));
        _tmpIndex++;
        _tmpIndex_1++;
        // A full chunk is loaded at once and a new map is started. Each recursive call sees 999
        // keys or fewer, so it takes the direct path below rather than splitting again.
        if (_tmpIndex_1 == 999) {
          loadChecklists(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ChecklistEntity>>(999);
          _tmpIndex_1 = 0;
        }
      }
      // Loads the last partial chunk. When the count is an exact multiple of 999 this is skipped,
      // since the counter was just reset to 0.
      if (_tmpIndex_1 > 0) {
        loadChecklists(_tmpInnerMap);
      }
      // Returns here, so the oversized map itself never reaches the query-building code.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only checklist columns are selected, listed by name, with no join.
    _stringBuilder.append("SELECT `checklist_id`,`checklist_server_id`,`checklist_task_id`,`checklist_is_checked`,`checklist_title`,`checklist_sort_index`,`checklist_modified_time`,`checklist_is_deleted`,`checklist_sync_time` FROM `checklist` WHERE `checklist_task_id` IN (");
    final int _inputSize = _collectionCheckList.size();
    // Appends one placeholder per key, comma-separated, so three keys give (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the key count. The 0 is the count of fixed arguments, of which
    // this query has none.
    final int _argCount = 0 + _inputSize;
    // A pooled query sized to the argument count. It is not released in this method.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in LongSparseArray index order, starting at placeholder 1, so key i goes to
    // placeholder i + 1.
    for (int i = 0; i < _collectionCheckList.size(); i++) {
      final long _item = _collectionCheckList.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false: this cursor is read in one pass.
    final Cursor _cursor = DBUtil.query(database, _stmt, false);
    try {
      // This uses getColumnIndex rather than the throwing form. If the key column is missing, the
      // method returns and leaves the lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "checklist_task_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The rest use the throwing lookup, so any other missing column stops the load with an
      // exception.
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
      final int _cursorIndexOfChecklistServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_server_id");
      final int _cursorIndexOfChecklistTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_task_id");
      final int _cursorIndexOfChecklistIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_checked");
      final int _cursorIndexOfChecklistTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_title");
      final int _cursorIndexOfChecklistSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sort_index");
      final int _cursorIndexOfChecklistModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_modified_time");
      final int _cursorIndexOfChecklistIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_is_deleted");
      final int _cursorIndexOfChecklistSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_sync_time");
      // Rows come in no particular order, so each row is routed to its task's list by key.
      // sort_index is stored on each item, but the lists are not sorted here.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null list means the key is not in this map, and the row is skipped.
        final ArrayList<ChecklistEntity> _tmpRelation = _collectionCheckList.get(_tmpKey);
        if (_tmpRelation != null) {
          final ChecklistEntity _item_1;
          // ChecklistEntity is filled through setters, one per column.
          _item_1 = new ChecklistEntity();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfChecklistId);
          _item_1.setId(_tmpId);
          final Long _tmpServerId;
          // A NULL server id stays null on the item.
          if (_cursor.isNull(_cursorIndexOfChecklistServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getLong(_cursorIndexOfChecklistServerId);
          }
          _item_1.setServerId(_tmpServerId);
          final long _tmpTaskId;
          _tmpTaskId = _cursor.getLong(_cursorIndexOfChecklistTaskId);
          _item_1.setTaskId(_tmpTaskId);
          final boolean _tmpIsChecked;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfChecklistIsChecked);
          // Any non-zero stored value reads as checked.
          _tmpIsChecked = _tmp != 0;
          _item_1.setChecked(_tmpIsChecked);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
          _item_1.setTitle(_tmpTitle);
          final int _tmpSortIndex;
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfChecklistSortIndex);
          _item_1.setSortIndex(_tmpSortIndex);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfChecklistModifiedTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfChecklistModifiedTime);
          }
          final DateTime _tmpModifiedTime;
          // The modified time converts through the same shared date converter as the task dates.
          _tmpModifiedTime = dateConverter.fromTimestamp(_tmp_1);
          _item_1.setModifiedTime(_tmpModifiedTime);
          final boolean _tmpIsDeleted;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfChecklistIsDeleted);
          // The checklist's own deleted flag is stored on the item. Rows are not filtered on it
          // here.
          _tmpIsDeleted = _tmp_2 != 0;
          _item_1.setDeleted(_tmpIsDeleted);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfChecklistSyncTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfChecklistSyncTime);
          }
          final DateTime _tmpSyncTime;
          _tmpSyncTime = dateConverter.fromTimestamp(_tmp_3);
          _item_1.setSyncTime(_tmpSyncTime);
          // Items are appended in cursor order, to the same list object the caller will read.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The checklist cursor is closed even when reading a row throws.
      _cursor.close();
    }
  }
}
