/*
 * insert runs at once inside its own transaction. update and both reads are wrapped in
 * Single.fromCallable, so they run only when subscribed, on whatever thread subscribes. Both reads
 * share read(), which maps cursor rows to CharacterEntity. The adapters bind columns in the order
 * of their SQL placeholders.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fensalix.waterapp.data.db.entity.CharacterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * DAO over the `character` table, in the form Room generates for CharacterDao.
 */
public final class CharacterDaoImpl implements CharacterDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CharacterEntity> __insertionAdapterOfCharacterEntity;

  public final EntityDeletionOrUpdateAdapter<CharacterEntity> __updateAdapterOfCharacterEntity;

  public CharacterDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCharacterEntity = new EntityInsertionAdapter<CharacterEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a gid that is already stored deletes the old row and writes the
        // new one instead of failing.
        return "INSERT OR REPLACE INTO `character`(`character_gid`,`character_location_gid`,`character_prefix`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CharacterEntity entity) {
        statement.bindLong(1, entity.getGid());
        statement.bindLong(2, entity.getLocationGid());
        // bindString does not accept null, so a CharacterEntity with a null prefix fails here.
        statement.bindString(3, entity.getPrefix());
      }
    };
    this.__updateAdapterOfCharacterEntity = new EntityDeletionOrUpdateAdapter<CharacterEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `character` SET `character_gid` = ?,`character_location_gid` = ?,`character_prefix` = ? WHERE `character_gid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CharacterEntity entity) {
        statement.bindLong(1, entity.getGid());
        statement.bindLong(2, entity.getLocationGid());
        statement.bindString(3, entity.getPrefix());
        // The fourth placeholder is the WHERE gid, so the row is found by the entity's own gid; if
        // no row matches, nothing changes.
        statement.bindLong(4, entity.getGid());
      }
    };
  }

  @Override
  public long insert(final CharacterEntity character) {
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCharacterEntity.insertAndReturnId(character);
      // The transaction is marked successful only after the insert returns; if the insert throws,
      // endTransaction rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> update(final CharacterEntity character) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows updated: 1 for a stored gid, 0 otherwise.
          final int _total = __updateAdapterOfCharacterEntity.handle(character);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<CharacterEntity>> getAll() {
    // The query is acquired when getAll is called, not when it is subscribed; subscribing again
    // runs the same query again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM character", 0);
    return Single.fromCallable(new Callable<List<CharacterEntity>>() {
      @Override
      public List<CharacterEntity> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this Callable is garbage-collected, after
        // its last possible run.
        _statement.release();
      }
    });
  }

  @Override
  public Single<CharacterEntity> getCharacter(final long gid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM character WHERE character_gid = ?", 1);
    _statement.bindLong(1, gid);
    return Single.fromCallable(new Callable<CharacterEntity>() {
      @Override
      public CharacterEntity call() throws Exception {
        final List<CharacterEntity> _result = read(_statement);
        if (_result.isEmpty()) {
          // When no row is found, the Single fails with EmptyResultSetException rather than
          // emitting null; when several rows come back, only the first is used.
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<CharacterEntity> read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "character_gid");
      final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "character_location_gid");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "character_prefix");
      final List<CharacterEntity> _result = new ArrayList<CharacterEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new CharacterEntity(_cursor.getLong(_cursorIndexOfGid),
            _cursor.getLong(_cursorIndexOfLocationGid), _cursor.getString(_cursorIndexOfPrefix)));
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when mapping a row throws.
      _cursor.close();
    }
  }
}
