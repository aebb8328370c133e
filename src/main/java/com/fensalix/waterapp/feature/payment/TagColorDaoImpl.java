/*
 * Runs the tagcolor SQL against the RoomDatabase. insertAll writes a batch through one prepared
 * insert inside a transaction. getAll maps each row of the table to a TagColorEntity when its
 * Single is subscribed.
 */
package com.fensalix.waterapp.feature.payment;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fensalix.waterapp.data.db.entity.TagColorEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * DAO over the `tagcolor` table, in the form Room generates for TagColorDao.
 */
public final class TagColorDaoImpl implements TagColorDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TagColorEntity> __insertionAdapterOfTagColorEntity;

  public TagColorDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagColorEntity = new EntityInsertionAdapter<TagColorEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing tagcolor_id overwrite the old one instead of
        // failing.
        return "INSERT OR REPLACE INTO `tagcolor`(`tagcolor_id`,`tagcolor_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TagColorEntity entity) {
        // A null id is bound as NULL, since unboxing it for bindLong would throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getName());
      }
    };
  }

  @Override
  public void insertAll(final Collection<TagColorEntity> colors) {
    // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
    // batch back; an empty collection writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagColorEntity.insert(colors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<TagColorEntity>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tagcolor", 0);
    return Single.fromCallable(new Callable<List<TagColorEntity>>() {
      @Override
      public List<TagColorEntity> call() throws Exception {
        // The query runs on each subscription and on the subscribing thread, not when getAll is
        // called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // getColumnIndexOrThrow fails the Single if the result lacks either column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagcolor_name");
          final List<TagColorEntity> _result = new ArrayList<TagColorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagColorEntity _item = new TagColorEntity();
            _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back to RoomSQLiteQuery's pool once the callable is garbage
        // collected.
        _statement.release();
      }
    });
  }
}
