/*
 * Reads and writes rows of the `collectable` table through Room for CollectableDao. The
 * constructor prepares reusable SQL: an INSERT OR REPLACE adapter used by insert, an UPDATE
 * adapter keyed on collectable_gid used by update, and a shared statement that sets
 * collectable_is_seen for markSeen. Writes run synchronously inside a database transaction on the
 * caller's thread. The three queries instead return RxJava Singles whose SQL runs only when each
 * is subscribed. Every read maps a cursor row to a CollectableEntity using the same six columns
 * the write adapters bind, so the column order and SQLite's integer booleans must stay in step
 * across all of them.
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

import androidx.room.EmptyResultSetException;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CollectableDaoImpl
implements CollectableDao {

    /**
     * Database that every adapter and statement is bound to; its transaction calls bracket each
     * write below.
     */
    public final RoomDatabase database;

    /**
     * Binds all six columns. On a uniqueness conflict SQLite deletes the clashing row and inserts
     * the new one, so insert also works as an upsert.
     */
    public final EntityInsertionAdapter insertOrReplaceAdapter;

    /**
     * Finds the row by the gid bound at position 7 and rewrites all six columns, including the gid
     * itself.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable UPDATE statement: markSeen acquires and releases it, so repeated calls can share
     * one compiled statement instead of recompiling the SQL.
     */
    public final SharedSQLiteStatement markSeenStatement;

    public CollectableDaoImpl(final RoomDatabase database) {
        this.database = database;
        new EntityInsertionAdapter<CollectableEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final CollectableEntity entity) {
                statement.bindLong(1, entity.getGid());
                statement.bindLong(2, entity.getLocationGid());
                if (entity.getPrefix() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPrefix());
                }
                statement.bindLong(4, (long)(entity.isUnlocked() ? 1 : 0));
                statement.bindLong(5, (long)(entity.isSeen() ? 1 : 0));
                statement.bindLong(6, entity.getPrice());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `collectable`(`collectable_gid`,`collectable_location_gid`,`collectable_prefix`,`collectable_is_unlocked`,`collectable_is_seen`,`collectable_price`) VALUES (?,?,?,?,?,?)";
            }
        };
        insertOrReplaceAdapter = new EntityInsertionAdapter<CollectableEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final CollectableEntity entity) {
                // Parameters follow the column list in createQuery: 1 gid, 2 location gid, 3
                // prefix (SQL NULL when the entity has none), 4 and 5 the two flags as 1 or 0, 6
                // price.
                statement.bindLong(1, entity.getGid());
                statement.bindLong(2, entity.getLocationGid());
                if (entity.getPrefix() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPrefix());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // turn any nonzero value back into true.
                statement.bindLong(4, (long)(entity.isUnlocked() ? 1 : 0));
                statement.bindLong(5, (long)(entity.isSeen() ? 1 : 0));
                statement.bindLong(6, entity.getPrice());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `collectable`(`collectable_gid`,`collectable_location_gid`,`collectable_prefix`,`collectable_is_unlocked`,`collectable_is_seen`,`collectable_price`) VALUES (?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<CollectableEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final CollectableEntity entity) {
                statement.bindLong(1, entity.getGid());
                statement.bindLong(2, entity.getLocationGid());
                if (entity.getPrefix() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPrefix());
                }
                statement.bindLong(4, (long)(entity.isUnlocked() ? 1 : 0));
                statement.bindLong(5, (long)(entity.isSeen() ? 1 : 0));
                statement.bindLong(6, entity.getPrice());
                // Position 7 feeds WHERE `collectable_gid` = ?, so the entity's gid picks the row;
                // if no row has that gid, zero rows change and no error is raised.
                statement.bindLong(7, entity.getGid());
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes just this statement when a constraint fails, and the
                // resulting exception then skips setTransactionSuccessful in update.
                return "UPDATE OR ABORT `collectable` SET `collectable_gid` = ?,`collectable_location_gid` = ?,`collectable_prefix` = ?,`collectable_is_unlocked` = ?,`collectable_is_seen` = ?,`collectable_price` = ? WHERE `collectable_gid` = ?";
            }
        };
        // Only ever writes 1, so calling markSeen twice for the same gid leaves the same result as
        // calling it once.
        markSeenStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE collectable SET collectable_is_seen = 1 WHERE collectable_gid = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE collectable SET collectable_is_unlocked = 1 WHERE collectable_gid = ?";
            }
        };
    }

    /**
     * Returns the SQLite rowid of the written row. The transaction makes the write all-or-nothing:
     * if insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
     * back before the exception propagates.
     */
    @Override
    public long insert(final CollectableEntity entity) {
        database.beginTransaction();
        long _result;
        try {
            _result = insertOrReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
        } finally {
            // Has to run on every path to close the transaction begun above; after
            // setTransactionSuccessful it commits, otherwise it rolls back.
            database.endTransaction();
        }
        return _result;
    }

    /**
     * Writes the whole entity over the row with its gid. The count of changed rows that handle
     * returns is dropped, so the caller gets the same outcome for a missing row as for an updated
     * one.
     */
    @Override
    public void update(final CollectableEntity entity) {
        database.beginTransaction();
        try {
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds a Single that re-reads the full table on each subscription and emits it as a list; an
     * empty table gives an empty list, not an error. The query object is acquired now, before any
     * subscription, and goes back to Room's pool only from the Callable's finalize, when the
     * garbage collector reclaims it.
     */
    @Override
    public Single<List<CollectableEntity>> observeAll() {
        // Zero arguments, since the SQL has no placeholders.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM collectable", 0);
        return Single.fromCallable(new Callable<List<CollectableEntity>>() {
            @Override
            public List<CollectableEntity> call() throws Exception {
                // Runs at call time, on whatever scheduler the Single is subscribed on; the
                // finally block closes the cursor even if mapping throws.
                final Cursor _cursor = DBUtil.query(database, _sql, false);
                try {
                    // Columns are looked up by name once per query, not once per row; a missing
                    // column makes getColumnIndexOrThrow throw instead of reading the wrong slot.
                    final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_gid");
                    final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_location_gid");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_prefix");
                    final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_unlocked");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_seen");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_price");
                    // Sized to the cursor's row count up front, so adding every row needs no
                    // regrowth.
                    final List<CollectableEntity> _result = new ArrayList<CollectableEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectableEntity _item;
                        final long _tmpGid;
                        _tmpGid = _cursor.getLong(_cursorIndexOfGid);
                        final long _tmpLocationGid;
                        _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
                        final String _tmpPrefix;
                        // getString yields null for a SQL NULL prefix, which mirrors the bindNull
                        // path on writes.
                        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        final boolean _tmpIsUnlocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
                        // Any nonzero value counts as true; for example, a stored 2 reads back as
                        // true and 0 reads back as false.
                        _tmpIsUnlocked = _tmp != 0;
                        final boolean _tmpIsSeen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
                        _tmpIsSeen = _tmp_1 != 0;
                        final int _tmpPrice;
                        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                        _item = new CollectableEntity(_tmpGid,_tmpLocationGid,_tmpPrefix,_tmpIsUnlocked,_tmpIsSeen,_tmpPrice);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when this Callable is finalized, because every new
            // subscription runs call() again with the same _sql.
            @Override
            public void finalize() {
                _sql.release();
            }
        });
    }

    /**
     * Emits the one row whose gid matches. When none matches, it fails the Single with
     * EmptyResultSetException, since an RxJava Single cannot emit null. The gid is bound once
     * here, so every subscription queries that same value.
     */
    @Override
    public Single<CollectableEntity> observeByGid(final long gid) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM collectable WHERE collectable_gid = ?", 1);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, gid);
        return Single.fromCallable(new Callable<CollectableEntity>() {
            @Override
            public CollectableEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _sql, false);
                try {
                    final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_gid");
                    final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_location_gid");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_prefix");
                    final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_unlocked");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_seen");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_price");
                    final CollectableEntity _result;
                    // Only the first row is read; any further matching rows are ignored.
                    if (_cursor.moveToFirst()) {
                        final long _tmpGid;
                        _tmpGid = _cursor.getLong(_cursorIndexOfGid);
                        final long _tmpLocationGid;
                        _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
                        final String _tmpPrefix;
                        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        final boolean _tmpIsUnlocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
                        _tmpIsUnlocked = _tmp != 0;
                        final boolean _tmpIsSeen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
                        _tmpIsSeen = _tmp_1 != 0;
                        final int _tmpPrice;
                        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                        _result = new CollectableEntity(_tmpGid,_tmpLocationGid,_tmpPrefix,_tmpIsUnlocked,_tmpIsSeen,_tmpPrice);
                    } else {
                        _result = null;
                    }
                    // Turns the no-row case into an error. The message carries the SQL text with
                    // its ? placeholder, not the bound gid.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _sql.getSql());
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
     * Emits every row at the given location gid, in whatever order SQLite returns them, since the
     * SQL has no ORDER BY. Unlike observeByGid, no match yields an empty list rather than an
     * error.
     */
    @Override
    public Single<List<CollectableEntity>> observeByLocationGid(final long locationGid) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM collectable WHERE collectable_location_gid = ?", 1);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, locationGid);
        return Single.fromCallable(new Callable<List<CollectableEntity>>() {
            @Override
            public List<CollectableEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _sql, false);
                try {
                    final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_gid");
                    final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_location_gid");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_prefix");
                    final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_unlocked");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_seen");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_price");
                    final List<CollectableEntity> _result = new ArrayList<CollectableEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectableEntity _item;
                        final long _tmpGid;
                        _tmpGid = _cursor.getLong(_cursorIndexOfGid);
                        final long _tmpLocationGid;
                        _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
                        final String _tmpPrefix;
                        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        final boolean _tmpIsUnlocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
                        _tmpIsUnlocked = _tmp != 0;
                        final boolean _tmpIsSeen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeen);
                        _tmpIsSeen = _tmp_1 != 0;
                        final int _tmpPrice;
                        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                        _item = new CollectableEntity(_tmpGid,_tmpLocationGid,_tmpPrefix,_tmpIsUnlocked,_tmpIsSeen,_tmpPrice);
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
     * Sets collectable_is_seen to 1 for the row with this gid, synchronously and inside a
     * transaction; a gid with no row changes nothing and raises no error.
     */
    @Override
    public void markSeen(final long gid) {
        // Acquired before the transaction starts and released in finally, so the shared statement
        // is handed back even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = markSeenStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, gid);
            // Returns the number of changed rows, which is discarded here.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Runs after endTransaction, once the statement is no longer in use.
            markSeenStatement.release(_stmt);
        }
    }

}
