/*
 * All three selects go through query(), which wraps a cursor read in Single.fromCallable, so they
 * run when subscribed. insert, update and removeByGid run at once, each in its own transaction.
 * insert and update share bindSkin, which fixes placeholders 1 to 7; update adds the WHERE gid as
 * 8. Booleans are stored as 0 or 1.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * DAO over the `characterskin` table, in the form Room generates for CharacterSkinDao.
 */
public final class CharacterSkinDaoImpl implements CharacterSkinDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CharacterSkinEntity> __insertionAdapterOfCharacterSkinEntity;

  public final EntityDeletionOrUpdateAdapter<CharacterSkinEntity> __updateAdapterOfCharacterSkinEntity;

  /**
   * One compiled statement reused across calls: acquire hands it out and release gives it back, so
   * every use must pair the two.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkSeen;

  public CharacterSkinDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCharacterSkinEntity = new EntityInsertionAdapter<CharacterSkinEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a skin whose gid is already stored overwrites the whole row, its seen and
        // unlocked flags included.
        return "INSERT OR REPLACE INTO `characterskin`(`characterskin_gid`,`characterskin_prefix`,`characterskin_character_gid`,`characterskin_is_seen`,`characterskin_is_unlocked`,`characterskin_is_default`,`characterskin_price`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CharacterSkinEntity entity) {
        bindSkin(statement, entity);
      }
    };
    this.__updateAdapterOfCharacterSkinEntity = new EntityDeletionOrUpdateAdapter<CharacterSkinEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `characterskin` SET `characterskin_gid` = ?,`characterskin_prefix` = ?,`characterskin_character_gid` = ?,`characterskin_is_seen` = ?,`characterskin_is_unlocked` = ?,`characterskin_is_default` = ?,`characterskin_price` = ? WHERE `characterskin_gid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CharacterSkinEntity entity) {
        bindSkin(statement, entity);
        // Index 8 belongs to the WHERE clause and repeats the gid bound at 1, so the row keeps its
        // key.
        statement.bindLong(8, entity.getGid());
      }
    };
    this.__preparedStmtOfMarkSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the seen flag; the row stays and its other columns are untouched. A gid with
        // no row changes nothing.
        return "UPDATE characterskin SET characterskin_is_seen = 1 WHERE characterskin_gid = ?";
      }
    };
  }

  private static void bindSkin(SupportSQLiteStatement statement, CharacterSkinEntity entity) {
    statement.bindLong(1, entity.getGid());
    // The prefix must not be null, because bindString does not accept it.
    statement.bindString(2, entity.getPrefix());
    statement.bindLong(3, entity.getCharacterGid());
    // For example, a seen, locked, non-default skin binds 1, 0 and 0 at indexes 4 to 6.
    statement.bindLong(4, entity.isSeen() ? 1 : 0);
    statement.bindLong(5, entity.isUnlocked() ? 1 : 0);
    statement.bindLong(6, entity.isDefault() ? 1 : 0);
    statement.bindLong(7, entity.getPrice());
  }

  @Override
  public long insert(final CharacterSkinEntity skin) {
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCharacterSkinEntity.insertAndReturnId(skin);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CharacterSkinEntity skin) {
    __db.beginTransaction();
    try {
      // The count of updated rows is not returned, so a caller cannot tell whether the gid was
      // stored.
      __updateAdapterOfCharacterSkinEntity.handle(skin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByGid(final long gid) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSeen.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, gid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSeen.release(_stmt);
    }
  }

  @Override
  public Single<List<CharacterSkinEntity>> getAll() {
    // There is no WHERE clause: all skins come back, in whatever order SQLite returns them.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM characterskin", 0));
  }

  @Override
  public Single<List<CharacterSkinEntity>> getByLocation(final long locationGid) {
    // The inner join leaves out skins whose character has no row in the character table. A
    // location with no characters gives an empty list, not an error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT characterskin.* FROM characterskin INNER JOIN character ON (characterskin_character_gid = character_gid) WHERE character_location_gid = ?", 1);
    _statement.bindLong(1, locationGid);
    return query(_statement);
  }

  @Override
  public Single<CharacterSkinEntity> getCharacterSkin(final long gid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM characterskin WHERE characterskin_gid = ?", 1);
    _statement.bindLong(1, gid);
    // The lookup runs through query() and map, so an unknown gid makes the Single fail with
    // EmptyResultSetException; _statement is kept to put its SQL text in the message.
    return query(_statement).map(new io.reactivex.functions.Function<List<CharacterSkinEntity>, CharacterSkinEntity>() {
      @Override
      public CharacterSkinEntity apply(List<CharacterSkinEntity> _result) throws Exception {
        if (_result.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result.get(0);
      }
    });
  }

  private Single<List<CharacterSkinEntity>> query(final RoomSQLiteQuery _statement) {
    return Single.fromCallable(new Callable<List<CharacterSkinEntity>>() {
      @Override
      public List<CharacterSkinEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are found by name, so the SELECT's column order does not matter, and a missing
          // column throws.
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_gid");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_prefix");
          final int _cursorIndexOfCharacterGid = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_character_gid");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_seen");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_unlocked");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_default");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_price");
          final List<CharacterSkinEntity> _result = new ArrayList<CharacterSkinEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Any non-zero flag reads as true, so a stored 2 becomes true just like 1.
            _result.add(new CharacterSkinEntity(_cursor.getLong(_cursorIndexOfGid),
                _cursor.getString(_cursorIndexOfPrefix), _cursor.getLong(_cursorIndexOfCharacterGid),
                _cursor.getInt(_cursorIndexOfIsSeen) != 0, _cursor.getInt(_cursorIndexOfIsUnlocked) != 0,
                _cursor.getInt(_cursorIndexOfIsDefault) != 0, _cursor.getInt(_cursorIndexOfPrice)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query returns to Room's pool only when this Callable is collected, so every
        // subscription can run it again until then.
        _statement.release();
      }
    });
  }
}
