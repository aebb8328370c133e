/*
 * Implements ThemeDao on Room for the theme table. One insertion adapter writes rows with INSERT
 * OR REPLACE. Each query binds its id into a pooled RoomSQLiteQuery, reads rows through a cursor
 * and maps the six columns into ThemeEntity. One-shot reads are wrapped in RxJava Single, and
 * observed reads in LiveData from the invalidation tracker on the theme table. A query runs only
 * when its Single is subscribed or its LiveData is active.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import io.reactivex.Single;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ThemeDaoImpl implements ThemeDao {
  public final RoomDatabase __db;

  /**
   * Reused for each insert, this binds a ThemeEntity to the six placeholders in the column order
   * of its INSERT text.
   */
  public final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfThemeEntity;

  public ThemeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeEntity = new EntityInsertionAdapter<ThemeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the existing row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `theme`(`theme_gid`,`theme_location_gid`,`theme_is_default`,`theme_is_unlocked`,`theme_prefix`,`theme_image_scale`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ThemeEntity entity) {
        // Placeholders are numbered from 1 and follow the column list in the INSERT text.
        statement.bindLong(1, entity.getGid());
        statement.bindLong(2, entity.getLocationGid());
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the readers turn any
        // non-zero value back into true.
        final int _tmp = entity.isDefault() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // A null prefix is bound with bindNull instead of being passed to bindString.
        if (entity.getPrefix() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPrefix());
        }
        statement.bindLong(6, entity.getImageScale());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE theme SET theme_is_unlocked = 1 WHERE theme_gid = ?";
        return _query;
      }
    };
  }

  @Override
  public Single<ThemeEntity> findThemeByLocation(final long gid) {
    final String _sql = "SELECT * FROM theme WHERE theme_location_gid = ?";
    // The second argument is the bind argument count, one for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    // fromCallable defers the query until subscription, so the lookup runs on whichever scheduler
    // the subscriber uses.
    return Single.fromCallable(new Callable<ThemeEntity>() {
      @Override
      public ThemeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name once per run, and a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_gid");
          final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_location_gid");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_default");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_unlocked");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_image_scale");
          final ThemeEntity _result;
          // moveToFirst is false on an empty cursor, which leaves _result null.
          if (_cursor.moveToFirst()) {
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final long _tmpLocationGid;
            _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp != 0;
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _result = new ThemeEntity(_tmpGid,_tmpLocationGid,_tmpIsDefault,_tmpIsUnlocked,_tmpPrefix,_tmpImageScale);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result fails it with EmptyResultSetException
          // carrying the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping or the empty-result check
          // throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is released only when this callable is finalized, so every
        // subscription to the same Single reuses the bound query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ThemeEntity> observeThemeByLocation(final long gid) {
    return observeTheme("SELECT * FROM theme WHERE theme_location_gid = ?", gid);
  }

  @Override
  public LiveData<ThemeEntity> getLiveByGid(final long gid) {
    return observeTheme("SELECT * FROM theme WHERE theme_gid = ?", gid);
  }

  /**
   * Both observed reads share this helper, which binds gid to index 1, so the given SQL must
   * contain exactly one placeholder.
   */
  private LiveData<ThemeEntity> observeTheme(final String _sql, final long gid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    // The tracker reruns this callable after writes invalidate the theme table and delivers each
    // new result to the LiveData's observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"theme"}, new Callable<ThemeEntity>() {
      @Override
      public ThemeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_gid");
          final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_location_gid");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_default");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_unlocked");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_image_scale");
          final ThemeEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final long _tmpLocationGid;
            _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp != 0;
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _result = new ThemeEntity(_tmpGid,_tmpLocationGid,_tmpIsDefault,_tmpIsUnlocked,_tmpPrefix,_tmpImageScale);
          } else {
            _result = null;
          }
          // Unlike the Single reads, a missing row here becomes a null value rather than an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released when the callable is finalized, after which the LiveData can no longer rerun
        // this statement.
        _statement.release();
      }
    });
  }

  @Override
  public void insertTheme(final ThemeEntity theme) {
    // The insert runs in its own transaction: setTransactionSuccessful marks it for commit, and
    // endTransaction in finally commits it or, if the insert threw, rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfThemeEntity.insert(theme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<ThemeEntity>> getAllThemes() {
    final String _sql = "SELECT * FROM theme";
    // Zero bind arguments, since this SQL has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ThemeEntity>>() {
      @Override
      public List<ThemeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_gid");
          final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_location_gid");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_default");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_unlocked");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_image_scale");
          // getCount sizes the list to the row count up front, for example capacity 4 for four
          // themes.
          final List<ThemeEntity> _result = new ArrayList<ThemeEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while (_cursor.moveToNext()) {
            final ThemeEntity _item;
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final long _tmpLocationGid;
            _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp != 0;
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _item = new ThemeEntity(_tmpGid,_tmpLocationGid,_tmpIsDefault,_tmpIsUnlocked,_tmpPrefix,_tmpImageScale);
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

  @Override
  public Single<ThemeEntity> findThemeByGid(final long gid) {
    final String _sql = "SELECT * FROM theme WHERE theme_gid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    return Single.fromCallable(new Callable<ThemeEntity>() {
      @Override
      public ThemeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_gid");
          final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_location_gid");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_default");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_unlocked");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_image_scale");
          final ThemeEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final long _tmpLocationGid;
            _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp != 0;
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _result = new ThemeEntity(_tmpGid,_tmpLocationGid,_tmpIsDefault,_tmpIsUnlocked,_tmpPrefix,_tmpImageScale);
          } else {
            _result = null;
          }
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
}
