/*
 * Reads and writes `location` rows through Room, and builds each location together with its
 * themes, its characters (each with skins) and its collectables. One-shot reads return RxJava
 * `Single`s that run their query on subscription. Observed reads return `LiveData` that reruns
 * whenever the `theme`, `characterskin`, `character`, `collectable` or `location` table changes.
 * Relations are loaded in two passes over the location cursor: the first pass registers each
 * location gid with empty lists in `LongSparseArray` maps, fetch helpers fill those lists with IN
 * queries of at most 999 keys, and the cursor is then rewound to build the wrappers. Every write
 * runs inside a transaction on `__db`.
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
import androidx.room.util.StringUtil;
import androidx.collection.LongSparseArray;
import io.reactivex.Single;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;

import com.fensalix.waterapp.data.db.entity.CharacterEntity;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.CharacterWithSkin;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.LocationWithCollectables;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `LocationDao` on a single `RoomDatabase`. Callers get either synchronous writes,
 * deferred `Single` reads, or self-refreshing `LiveData` reads.
 */
public final class LocationDaoImpl implements LocationDao {
  /**
   * Database behind every query, transaction and adapter here. The anonymous callables read it
   * when they execute, not when they are created.
   */
  public final RoomDatabase __db;
  /**
   * Writes a whole `LocationEntity` with INSERT OR REPLACE. `updateLocation` is its only user.
   */
  public final EntityInsertionAdapter __insertAdapterOfLocationEntity;
  /**
   * Holds the UPDATE OR ABORT statement that rewrites all nine location columns for the row
   * matching the entity's gid. `insertLocation` and `deleteLocation` both run it.
   */
  public final EntityDeletionOrUpdateAdapter __deleteAdapterOfLocationEntity;
  /**
   * Holds the shared statement that sets `location_is_seen` to 1 for one gid. `deleteLocationById`
   * acquires it and hands it back after each use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteLocationById;

  /**
   * Only builds adapters and statements; no SQL runs here. Room calls each `createQuery` later,
   * when the statement is first acquired.
   */
  public LocationDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocationEntity = new EntityInsertionAdapter<LocationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order in this string fixes bind positions 1 to 9 below, so adding a column
        // needs a matching bind at the same index. A row that conflicts on a unique key is
        // replaced rather than causing a failure.
        return "INSERT OR REPLACE INTO `location`(`location_gid`,`location_is_premium_required`,`location_is_unlocked`,`location_is_seen`,`location_prefix`,`location_image_scale`,`location_banner_color`,`location_banner_background_color`,`location_collectable_background_color`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocationEntity entity) {
        statement.bindLong(1, entity.getGid());
        // SQLite has no boolean type, so each flag is stored as 1 or 0. The readers further down
        // turn any nonzero value back into true.
        final int _tmp = entity.isPremiumRequired() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.isSeen() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        // `bindString` does not accept null, so each nullable text column gets `bindNull` instead.
        // This keeps a null prefix or colour as SQL NULL rather than throwing.
        if (entity.prefix == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.prefix);
        }
        // The int image scale is widened to long for `bindLong`, with no loss of value.
        statement.bindLong(6, entity.getImageScale());
        if (entity.getBannerColor() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBannerColor());
        }
        if (entity.getBannerBackgroundColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBannerBackgroundColor());
        }
        if (entity.getCollectableBackgroundColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCollectableBackgroundColor());
        }
      }
    };
    // Builds the UPDATE statement with the same nine-column binding as the insert adapter, plus
    // one extra key parameter.
    this.__deleteAdapterOfLocationEntity = new EntityDeletionOrUpdateAdapter<LocationEntity>(__db) {
      @Override
      public String createQuery() {
        // The first nine placeholders take the new values and the tenth takes the key in WHERE. OR
        // ABORT makes a constraint violation stop this statement and throw.
        return "UPDATE OR ABORT `location` SET `location_gid` = ?,`location_is_premium_required` = ?,`location_is_unlocked` = ?,`location_is_seen` = ?,`location_prefix` = ?,`location_image_scale` = ?,`location_banner_color` = ?,`location_banner_background_color` = ?,`location_collectable_background_color` = ? WHERE `location_gid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocationEntity entity) {
        statement.bindLong(1, entity.getGid());
        final int _tmp = entity.isPremiumRequired() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.isSeen() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        if (entity.prefix == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.prefix);
        }
        statement.bindLong(6, entity.getImageScale());
        if (entity.getBannerColor() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBannerColor());
        }
        if (entity.getBannerBackgroundColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBannerBackgroundColor());
        }
        if (entity.getCollectableBackgroundColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCollectableBackgroundColor());
        }
        // Position 10 is the WHERE key, read from the same `getGid` as position 1. For example, an
        // entity with gid 5 changes only the row where `location_gid` = 5, and if no such row
        // exists zero rows change.
        statement.bindLong(10, entity.getGid());
      }
    };
    // Built but never kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE location SET location_is_unlocked = 1 WHERE location_gid = ?";
        return _query;
      }
    };
    // Sets `location_is_seen` to 1 for the gid bound at position 1; no row is removed by this
    // statement.
    this.__preparedStmtOfDeleteLocationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE location SET location_is_seen = 1 WHERE location_gid = ?";
        return _query;
      }
    };
  }

  /**
   * Fills, in place, the theme lists the caller stored in `_map` under location gids. Each theme
   * row is appended to the list under its `theme_location_gid`, and keys with no themes keep their
   * empty list. The caller must put a list under every key beforehand, because rows whose key has
   * no list are dropped.
   */
  public final void loadThemes(@NonNull final LongSparseArray<ArrayList<ThemeEntity>> _map) {
    // With no keys there is nothing to query. Returning here also avoids building an empty `IN ()`
    // clause.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches of 999.
    if (_map.size() > 999) {
      // Example: 2500 keys give windows starting at 0, 999 and 1998, holding 999, 999 and 502
      // keys. Each recursive call then takes the single-query path, since its map has at most 999
      // entries. The inner maps hold the caller's own list objects, so results still land in the
      // caller's lists.
      final int _itemFrameCount = 999;
      int _start = 0;
      while (_start < _map.size()) {
        final LongSparseArray<ArrayList<ThemeEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ThemeEntity>>(999);
        int _tmpInnerIndex = 0;
        final int _limit = 999;
        // The copy stops at whichever comes first: 999 keys copied, or the end of `_map`.
        for (int _i = _start; _tmpInnerIndex < _limit && _i < _map.size(); _i++) {
          _tmpInnerMap.put(_map.keyAt(_i), _map.valueAt(_i));
          _tmpInnerIndex++;
        }
        loadThemes(_tmpInnerMap);
        _start += _itemFrameCount;
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Names the six columns explicitly, so the column lookups below must use exactly these names.
    _stringBuilder.append("SELECT `theme_gid`,`theme_location_gid`,`theme_is_default`,`theme_is_unlocked`,`theme_prefix`,`theme_image_scale` FROM `theme` WHERE `theme_location_gid` IN (");
    final int _inputSize = _map.size();
    // Adds one `?` per key; three keys give `IN (?,?,?)`. The loop below binds the keys in the
    // same `keyAt` order, starting at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count equals the number of keys, because the IN list is the only parameter
    // source.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs on the caller's thread. The cursor is closed in the finally block even if reading a row
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "theme_location_gid");
      // Without the key column no row could be matched to a list, so the lists are left as they
      // are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_gid");
      final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_location_gid");
      final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_default");
      final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_is_unlocked");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_prefix");
      final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_image_scale");
      while (_cursor.moveToNext()) {
        // The row's `theme_location_gid` selects the target list. The null check skips any row
        // whose key is not in this map.
        final ArrayList<ThemeEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final ThemeEntity _item_1;
          final long _tmpGid;
          _tmpGid = _cursor.getLong(_cursorIndexOfGid);
          final long _tmpLocationGid;
          _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
          final boolean _tmpIsDefault;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDefault);
          // Any nonzero stored value counts as true, matching the 1/0 encoding used on write.
          _tmpIsDefault = _tmp != 0;
          final boolean _tmpIsUnlocked;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUnlocked);
          _tmpIsUnlocked = _tmp_1 != 0;
          final String _tmpPrefix;
          _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
          final int _tmpImageScale;
          _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
          // The arguments follow `ThemeEntity`'s constructor order: gid, location gid, default
          // flag, unlocked flag, prefix, image scale.
          _item_1 = new ThemeEntity(_tmpGid,_tmpLocationGid,_tmpIsDefault,_tmpIsUnlocked,_tmpPrefix,_tmpImageScale);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns every location row as a flat entity, without relations. The query runs again on each
   * subscription, on whatever scheduler the subscriber uses.
   */
  @Override
  public Single<List<LocationEntity>> getAllLocationEntities() {
    // Uses SELECT *, so each column position is looked up by name below rather than assumed.
    final String _sql = "SELECT * FROM location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `fromCallable` defers the query until subscription. A database error reaches the subscriber
    // as `onError`.
    return Single.fromCallable(new Callable<List<LocationEntity>>() {
      @Override
      public List<LocationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "location_gid");
          final int _cursorIndexOfPremiumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_premium_required");
          final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_unlocked");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_seen");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "location_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "location_image_scale");
          final int _cursorIndexOfBannerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_color");
          final int _cursorIndexOfBannerBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_background_color");
          final int _cursorIndexOfCollectableBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_collectable_background_color");
          // Presized to the row count. An empty table yields an empty list, not an error.
          final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocationEntity _item;
            // Each row becomes a new `LocationEntity` filled through setters; `prefix` is assigned
            // to the field directly.
            _item = new LocationEntity();
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final boolean _tmpIsPremiumRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPremiumRequired);
            _tmpIsPremiumRequired = _tmp != 0;
            _item.setPremiumRequired(_tmpIsPremiumRequired);
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            _item.setUnlocked(_tmpIsUnlocked);
            final boolean _tmpIsSeen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
            _tmpIsSeen = _tmp_2 != 0;
            _item.setSeen(_tmpIsSeen);
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            _item.prefix = _tmpPrefix;
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _item.setImageScale(_tmpImageScale);
            final String _tmpBannerColor;
            _tmpBannerColor = _cursor.getString(_cursorIndexOfBannerColor);
            _item.setBannerColor(_tmpBannerColor);
            final String _tmpBannerBackgroundColor;
            _tmpBannerBackgroundColor = _cursor.getString(_cursorIndexOfBannerBackgroundColor);
            _item.setBannerBackgroundColor(_tmpBannerBackgroundColor);
            final String _tmpCollectableBackgroundColor;
            _tmpCollectableBackgroundColor = _cursor.getString(_cursorIndexOfCollectableBackgroundColor);
            _item.setCollectableBackgroundColor(_tmpCollectableBackgroundColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the `RoomSQLiteQuery` back to Room's pool once the callable is garbage-collected.
      // Until then the same acquired statement serves every subscription.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes with INSERT OR REPLACE on the caller's thread. A new row is added, or a row conflicting
   * on a unique key is replaced by this entity's values.
   */
  @Override
  public void updateLocation(final LocationEntity location) {
    // The insert runs inside a transaction opened on `__db`.
    __db.beginTransaction();
    try {
      __insertAdapterOfLocationEntity.insert(location);
      // `endTransaction` commits only if this line was reached. If the insert throws, the finally
      // block rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the UPDATE OR ABORT statement from `__deleteAdapterOfLocationEntity` when subscribed. The
   * `Single` emits the number of rows changed: 1 when a row with this gid exists, 0 when none
   * does.
   */
  @Override
  public Single<Integer> insertLocation(final LocationEntity location) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // `handle` returns the affected row count, which becomes the emitted total.
          _total += __deleteAdapterOfLocationEntity.handle(location);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs the same UPDATE statement as `insertLocation` on the caller's thread. It writes the
   * entity's values into the row whose gid matches; no row is removed and the count is dropped.
   */
  @Override
  public void deleteLocation(final LocationEntity entity) {
    __db.beginTransaction();
    try {
      // A constraint violation aborts the UPDATE and throws. The finally block then ends the
      // transaction without committing.
      __deleteAdapterOfLocationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Observes every location with its themes, characters with skins, and collectables. The whole
   * list is recomputed whenever any listed table is invalidated, so a change to one collectable
   * reloads everything.
   */
  @Override
  public LiveData<List<LocationWithCollectables>> getAllLocations() {
    final String _sql = "SELECT * FROM location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list must name every table the callable reads; a table left out would not trigger
    // a reload when it changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"theme","characterskin","character","collectable","location"}, new Callable<List<LocationWithCollectables>>() {
      @Override
      public List<LocationWithCollectables> call() throws Exception {
        // This cursor is walked twice, first to gather keys and then to build results. Passing
        // true allows `DBUtil` to copy it into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "location_gid");
          final int _cursorIndexOfPremiumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_premium_required");
          final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_unlocked");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_seen");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "location_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "location_image_scale");
          final int _cursorIndexOfBannerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_color");
          final int _cursorIndexOfBannerBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_background_color");
          final int _cursorIndexOfCollectableBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_collectable_background_color");
          // Three maps keyed by location gid, one per relation. The lists created here are the
          // ones the fetch helpers fill and the wrappers later receive.
          final LongSparseArray<ArrayList<ThemeEntity>> _collectionTheme = new LongSparseArray<ArrayList<ThemeEntity>>();
          final LongSparseArray<ArrayList<CharacterWithSkin>> _collectionCharacter = new LongSparseArray<ArrayList<CharacterWithSkin>>();
          final LongSparseArray<ArrayList<CollectableEntity>> _collectionCollectable = new LongSparseArray<ArrayList<CollectableEntity>>();
          // The first pass only registers each gid with an empty list in each map. A repeated gid
          // reuses the lists already registered.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<ThemeEntity> _tmpThemesCollection = _collectionTheme.get(_tmpKey);
            if (_tmpThemesCollection == null) {
              _tmpThemesCollection = new ArrayList<ThemeEntity>();
              _collectionTheme.put(_tmpKey, _tmpThemesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<CharacterWithSkin> _tmpCharacterCollection = _collectionCharacter.get(_tmpKey_1);
            if (_tmpCharacterCollection == null) {
              _tmpCharacterCollection = new ArrayList<CharacterWithSkin>();
              _collectionCharacter.put(_tmpKey_1, _tmpCharacterCollection);
            }
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<CollectableEntity> _tmpCollectablesCollection = _collectionCollectable.get(_tmpKey_2);
            if (_tmpCollectablesCollection == null) {
              _tmpCollectablesCollection = new ArrayList<CollectableEntity>();
              _collectionCollectable.put(_tmpKey_2, _tmpCollectablesCollection);
            }
          }
          // Rewinds so the second pass starts again at the first row. The fetch helpers use their
          // own cursors and do not move this one.
          _cursor.moveToPosition(-1);
          // The three fetches are independent, because each helper touches only its own map. Their
          // lists are complete before the second pass reads them.
          loadThemes(_collectionTheme);
          __fetchRelationshipcharacterAscomFensalixWaterappDataDbEntityCharacterWithSkin(_collectionCharacter);
          __fetchRelationshipcollectableAscomFensalixWaterappDataDbEntityCollectableEntity(_collectionCollectable);
          // Presized to the location count; no rows gives an empty list.
          final List<LocationWithCollectables> _result = new ArrayList<LocationWithCollectables>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocationWithCollectables _item;
            final LocationEntity _tmpEntity;
            final boolean _tmpEntity_isNull;
            // A `LocationEntity` is built unless every one of the nine columns is null. In that
            // case the wrapper gets a null entity but still receives its three lists.
            _tmpEntity_isNull = _cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfPremiumRequired) && _cursor.isNull(_cursorIndexOfUnlocked) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfPrefix) && _cursor.isNull(_cursorIndexOfImageScale) && _cursor.isNull(_cursorIndexOfBannerColor) && _cursor.isNull(_cursorIndexOfBannerBackgroundColor) && _cursor.isNull(_cursorIndexOfCollectableBackgroundColor);
            if (_tmpEntity_isNull) {
              _tmpEntity = null;
            } else {
              _tmpEntity = new LocationEntity();
              final long _tmpGid;
              _tmpGid = _cursor.getLong(_cursorIndexOfGid);
              _tmpEntity.setGid(_tmpGid);
              final boolean _tmpIsPremiumRequired;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPremiumRequired);
              _tmpIsPremiumRequired = _tmp != 0;
              _tmpEntity.setPremiumRequired(_tmpIsPremiumRequired);
              final boolean _tmpIsUnlocked;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfUnlocked);
              _tmpIsUnlocked = _tmp_1 != 0;
              _tmpEntity.setUnlocked(_tmpIsUnlocked);
              final boolean _tmpIsSeen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
              _tmpIsSeen = _tmp_2 != 0;
              _tmpEntity.setSeen(_tmpIsSeen);
              final String _tmpPrefix;
              _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
              _tmpEntity.prefix = _tmpPrefix;
              final int _tmpImageScale;
              _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
              _tmpEntity.setImageScale(_tmpImageScale);
              final String _tmpBannerColor;
              _tmpBannerColor = _cursor.getString(_cursorIndexOfBannerColor);
              _tmpEntity.setBannerColor(_tmpBannerColor);
              final String _tmpBannerBackgroundColor;
              _tmpBannerBackgroundColor = _cursor.getString(_cursorIndexOfBannerBackgroundColor);
              _tmpEntity.setBannerBackgroundColor(_tmpBannerBackgroundColor);
              final String _tmpCollectableBackgroundColor;
              _tmpCollectableBackgroundColor = _cursor.getString(_cursorIndexOfCollectableBackgroundColor);
              _tmpEntity.setCollectableBackgroundColor(_tmpCollectableBackgroundColor);
            }
            // Lists are fetched again by the same gid, so the wrapper holds the exact objects the
            // helpers filled.
            ArrayList<ThemeEntity> _tmpThemesRelation = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGid);
            _tmpThemesRelation = _collectionTheme.get(_tmpKey_3);
            // Every gid was registered in the first pass, so this branch applies only to a gid
            // absent from the map. It ensures the wrapper never receives a null list.
            if (_tmpThemesRelation == null) {
              _tmpThemesRelation = new ArrayList<ThemeEntity>();
            }
            ArrayList<CharacterWithSkin> _tmpCharactersRelation = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGid);
            _tmpCharactersRelation = _collectionCharacter.get(_tmpKey_4);
            if (_tmpCharactersRelation == null) {
              _tmpCharactersRelation = new ArrayList<CharacterWithSkin>();
            }
            ArrayList<CollectableEntity> _tmpCollectablesRelation = null;
            final long _tmpKey_5;
            _tmpKey_5 = _cursor.getLong(_cursorIndexOfGid);
            _tmpCollectablesRelation = _collectionCollectable.get(_tmpKey_5);
            if (_tmpCollectablesRelation == null) {
              _tmpCollectablesRelation = new ArrayList<CollectableEntity>();
            }
            // Example: location 3 with two themes, no characters and one collectable yields a
            // wrapper with entity 3, a two-element theme list, an empty character list and a
            // one-element collectable list.
            _item = new LocationWithCollectables(_tmpEntity,_tmpThemesRelation,_tmpCharactersRelation,_tmpCollectablesRelation);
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
   * Binds `locationId` at once, so every subscription queries the same gid. Emits the matching row
   * as a flat entity, or fails when no row matches.
   */
  @Override
  public Single<LocationEntity> getLocationById(final long locationId) {
    final String _sql = "SELECT * FROM location WHERE location_gid = ?";
    // The one argument fills the single `?` in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationId);
    // The query is deferred until subscription, like `getAllLocationEntities`.
    return Single.fromCallable(new Callable<LocationEntity>() {
      @Override
      public LocationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "location_gid");
          final int _cursorIndexOfPremiumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_premium_required");
          final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_unlocked");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_seen");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "location_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "location_image_scale");
          final int _cursorIndexOfBannerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_color");
          final int _cursorIndexOfBannerBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_background_color");
          final int _cursorIndexOfCollectableBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_collectable_background_color");
          final LocationEntity _result;
          // Only the first row is read; any later rows are ignored.
          if (_cursor.moveToFirst()) {
            _result = new LocationEntity();
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            _result.setGid(_tmpGid);
            final boolean _tmpIsPremiumRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPremiumRequired);
            _tmpIsPremiumRequired = _tmp != 0;
            _result.setPremiumRequired(_tmpIsPremiumRequired);
            final boolean _tmpIsUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUnlocked);
            _tmpIsUnlocked = _tmp_1 != 0;
            _result.setUnlocked(_tmpIsUnlocked);
            final boolean _tmpIsSeen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
            _tmpIsSeen = _tmp_2 != 0;
            _result.setSeen(_tmpIsSeen);
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            _result.prefix = _tmpPrefix;
            final int _tmpImageScale;
            _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
            _result.setImageScale(_tmpImageScale);
            final String _tmpBannerColor;
            _tmpBannerColor = _cursor.getString(_cursorIndexOfBannerColor);
            _result.setBannerColor(_tmpBannerColor);
            final String _tmpBannerBackgroundColor;
            _tmpBannerBackgroundColor = _cursor.getString(_cursorIndexOfBannerBackgroundColor);
            _result.setBannerBackgroundColor(_tmpBannerBackgroundColor);
            final String _tmpCollectableBackgroundColor;
            _tmpCollectableBackgroundColor = _cursor.getString(_cursorIndexOfCollectableBackgroundColor);
            _result.setCollectableBackgroundColor(_tmpCollectableBackgroundColor);
          } else {
            _result = null;
          }
          // No row becomes an `EmptyResultSetException` carrying the SQL text, delivered as
          // `onError` rather than as a null emission.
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
   * Delegates with a plain gid match. The `LiveData` holds null while no location has that gid.
   */
  @Override
  public LiveData<LocationWithCollectables> observeLocationById(final long locationId) {
    return observeLocation("SELECT * FROM location WHERE location_gid = ?", locationId);
  }

  /**
   * The subquery finds the theme's location. If no theme has `themeGid`, the subquery yields NULL,
   * `= NULL` matches no row, and the `LiveData` holds null.
   */
  @Override
  public LiveData<LocationWithCollectables> getLiveByThemeGid(final long themeGid) {
    return observeLocation("SELECT * FROM location WHERE location_gid = (SELECT theme_location_gid FROM theme WHERE theme_gid = ?)", themeGid);
  }

  /**
   * Marks the location of the given theme as seen, with the same update as deleteLocationById.
   */
  @Override
  public void updateByThemeGid(final long themeGid) {
    // Compiled on each call rather than taken from a shared statement. An unknown `themeGid` makes
    // the subquery NULL, so no row changes.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE location SET location_is_seen = 1 WHERE location_gid = (SELECT theme_location_gid FROM theme WHERE theme_gid = ?)");
    _stmt.bindLong(1, themeGid);
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so the caller cannot tell whether the theme existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Shared by both observe methods. `_sql` must contain exactly one `?`, which receives
   * `locationId`. It builds the same relation graph as `getAllLocations` but returns only the
   * first row's wrapper, or null when nothing matches. Relations are still loaded for every
   * matched row.
   */
  private LiveData<LocationWithCollectables> observeLocation(final String _sql, final long locationId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationId);
    // Watches the same five tables as `getAllLocations`, so a change to any related row reruns
    // this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"theme","characterskin","character","collectable","location"}, new Callable<LocationWithCollectables>() {
      @Override
      public LocationWithCollectables call() throws Exception {
        // The cursor is walked twice here as well, hence the true flag.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "location_gid");
          final int _cursorIndexOfPremiumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_premium_required");
          final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_unlocked");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_seen");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "location_prefix");
          final int _cursorIndexOfImageScale = CursorUtil.getColumnIndexOrThrow(_cursor, "location_image_scale");
          final int _cursorIndexOfBannerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_color");
          final int _cursorIndexOfBannerBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_banner_background_color");
          final int _cursorIndexOfCollectableBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "location_collectable_background_color");
          final LongSparseArray<ArrayList<ThemeEntity>> _collectionTheme = new LongSparseArray<ArrayList<ThemeEntity>>();
          final LongSparseArray<ArrayList<CharacterWithSkin>> _collectionCharacter = new LongSparseArray<ArrayList<CharacterWithSkin>>();
          final LongSparseArray<ArrayList<CollectableEntity>> _collectionCollectable = new LongSparseArray<ArrayList<CollectableEntity>>();
          // The first pass registers each matched gid with empty lists, exactly as in
          // `getAllLocations`.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<ThemeEntity> _tmpThemesCollection = _collectionTheme.get(_tmpKey);
            if (_tmpThemesCollection == null) {
              _tmpThemesCollection = new ArrayList<ThemeEntity>();
              _collectionTheme.put(_tmpKey, _tmpThemesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<CharacterWithSkin> _tmpCharacterCollection = _collectionCharacter.get(_tmpKey_1);
            if (_tmpCharacterCollection == null) {
              _tmpCharacterCollection = new ArrayList<CharacterWithSkin>();
              _collectionCharacter.put(_tmpKey_1, _tmpCharacterCollection);
            }
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGid);
            ArrayList<CollectableEntity> _tmpCollectablesCollection = _collectionCollectable.get(_tmpKey_2);
            if (_tmpCollectablesCollection == null) {
              _tmpCollectablesCollection = new ArrayList<CollectableEntity>();
              _collectionCollectable.put(_tmpKey_2, _tmpCollectablesCollection);
            }
          }
          // Rewinds before `moveToFirst` below, and lets the helpers fill the lists first.
          _cursor.moveToPosition(-1);
          loadThemes(_collectionTheme);
          __fetchRelationshipcharacterAscomFensalixWaterappDataDbEntityCharacterWithSkin(_collectionCharacter);
          __fetchRelationshipcollectableAscomFensalixWaterappDataDbEntityCollectableEntity(_collectionCollectable);
          final LocationWithCollectables _result;
          // Only the first row becomes the result. An empty cursor leaves the result null.
          if (_cursor.moveToFirst()) {
            final LocationEntity _tmpEntity;
            final boolean _tmpEntity_isNull;
            // A null entity requires all nine columns to be null; the lists are attached either
            // way.
            _tmpEntity_isNull = _cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfPremiumRequired) && _cursor.isNull(_cursorIndexOfUnlocked) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfPrefix) && _cursor.isNull(_cursorIndexOfImageScale) && _cursor.isNull(_cursorIndexOfBannerColor) && _cursor.isNull(_cursorIndexOfBannerBackgroundColor) && _cursor.isNull(_cursorIndexOfCollectableBackgroundColor);
            if (_tmpEntity_isNull) {
              _tmpEntity = null;
            } else {
              _tmpEntity = new LocationEntity();
              final long _tmpGid;
              _tmpGid = _cursor.getLong(_cursorIndexOfGid);
              _tmpEntity.setGid(_tmpGid);
              final boolean _tmpIsPremiumRequired;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPremiumRequired);
              _tmpIsPremiumRequired = _tmp != 0;
              _tmpEntity.setPremiumRequired(_tmpIsPremiumRequired);
              final boolean _tmpIsUnlocked;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfUnlocked);
              _tmpIsUnlocked = _tmp_1 != 0;
              _tmpEntity.setUnlocked(_tmpIsUnlocked);
              final boolean _tmpIsSeen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
              _tmpIsSeen = _tmp_2 != 0;
              _tmpEntity.setSeen(_tmpIsSeen);
              final String _tmpPrefix;
              _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
              _tmpEntity.prefix = _tmpPrefix;
              final int _tmpImageScale;
              _tmpImageScale = _cursor.getInt(_cursorIndexOfImageScale);
              _tmpEntity.setImageScale(_tmpImageScale);
              final String _tmpBannerColor;
              _tmpBannerColor = _cursor.getString(_cursorIndexOfBannerColor);
              _tmpEntity.setBannerColor(_tmpBannerColor);
              final String _tmpBannerBackgroundColor;
              _tmpBannerBackgroundColor = _cursor.getString(_cursorIndexOfBannerBackgroundColor);
              _tmpEntity.setBannerBackgroundColor(_tmpBannerBackgroundColor);
              final String _tmpCollectableBackgroundColor;
              _tmpCollectableBackgroundColor = _cursor.getString(_cursorIndexOfCollectableBackgroundColor);
              _tmpEntity.setCollectableBackgroundColor(_tmpCollectableBackgroundColor);
            }
            ArrayList<ThemeEntity> _tmpThemesRelation = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGid);
            _tmpThemesRelation = _collectionTheme.get(_tmpKey_3);
            if (_tmpThemesRelation == null) {
              _tmpThemesRelation = new ArrayList<ThemeEntity>();
            }
            ArrayList<CharacterWithSkin> _tmpCharactersRelation = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGid);
            _tmpCharactersRelation = _collectionCharacter.get(_tmpKey_4);
            if (_tmpCharactersRelation == null) {
              _tmpCharactersRelation = new ArrayList<CharacterWithSkin>();
            }
            ArrayList<CollectableEntity> _tmpCollectablesRelation = null;
            final long _tmpKey_5;
            _tmpKey_5 = _cursor.getLong(_cursorIndexOfGid);
            _tmpCollectablesRelation = _collectionCollectable.get(_tmpKey_5);
            if (_tmpCollectablesRelation == null) {
              _tmpCollectablesRelation = new ArrayList<CollectableEntity>();
            }
            _result = new LocationWithCollectables(_tmpEntity,_tmpThemesRelation,_tmpCharactersRelation,_tmpCollectablesRelation);
          } else {
            // No match gives null, which the `LiveData` passes on to observers.
            _result = null;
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
   * Sets the seen flag for `locationId` through the shared statement; no row is deleted.
   */
  @Override
  public void deleteLocationById(final long locationId) {
    // The acquired statement must be handed back with `release`. This happens in the finally block
    // after the transaction ends, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, locationId);
      // The id is bound on each call because the compiled statement is reused. The changed-row
      // count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocationById.release(_stmt);
    }
  }

  /**
   * Fills each location's list with the characters whose `character_location_gid` matches its key,
   * each wrapped with its skins. It uses two passes over its own cursor: collect character gids
   * into `_collectionSkins`, load all skins, rewind, then build each `CharacterWithSkin`.
   */
  public final void __fetchRelationshipcharacterAscomFensalixWaterappDataDbEntityCharacterWithSkin(
      @NonNull final LongSparseArray<ArrayList<CharacterWithSkin>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches of 999.
    if (_map.size() > 999) {
      final int _itemFrameCount = 999;
      int _start = 0;
      while (_start < _map.size()) {
        final LongSparseArray<ArrayList<CharacterWithSkin>> _tmpInnerMap = new LongSparseArray<ArrayList<CharacterWithSkin>>(999);
        int _tmpInnerIndex = 0;
        final int _limit = 999;
        for (int _i = _start; _tmpInnerIndex < _limit && _i < _map.size(); _i++) {
          _tmpInnerMap.put(_map.keyAt(_i), _map.valueAt(_i));
          _tmpInnerIndex++;
        }
        __fetchRelationshipcharacterAscomFensalixWaterappDataDbEntityCharacterWithSkin(_tmpInnerMap);
        _start += _itemFrameCount;
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Loads all characters of up to 999 locations in one query. The location gids bound below fill
    // the IN list.
    _stringBuilder.append("SELECT `character_gid`,`character_location_gid`,`character_prefix` FROM `character` WHERE `character_location_gid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The cursor is read twice, so true is passed as in the observe methods.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "character_location_gid");
      // Without the location key column no character could be matched, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "character_gid");
      final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "character_location_gid");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "character_prefix");
      // Keyed by `character_gid`, not by location gid, because skins attach one level down, to
      // characters.
      final LongSparseArray<ArrayList<CharacterSkinEntity>> _collectionSkins = new LongSparseArray<ArrayList<CharacterSkinEntity>>();
      // The first pass only collects character gids. A character appearing twice shares one skin
      // list.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGid);
        ArrayList<CharacterSkinEntity> _tmpSkinsCollection = _collectionSkins.get(_tmpKey);
        if (_tmpSkinsCollection == null) {
          _tmpSkinsCollection = new ArrayList<CharacterSkinEntity>();
          _collectionSkins.put(_tmpKey, _tmpSkinsCollection);
        }
      }
      // Rewinds so that building starts again from the first character row.
      _cursor.moveToPosition(-1);
      // The skin lists must be filled before the second pass reads them; calling this afterwards
      // would leave every skin list empty.
      __fetchRelationshipcharacterskinAscomFensalixWaterappDataDbEntityCharacterSkinEntity(_collectionSkins);
      // The second pass appends each character to the list of its own location. Rows whose
      // location key is missing from `_map` are skipped.
      while (_cursor.moveToNext()) {
        final ArrayList<CharacterWithSkin> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final CharacterWithSkin _item_1;
          final CharacterEntity _tmpEntity;
          final boolean _tmpEntity_isNull;
          // The character entity is null only when all three of its columns are null.
          _tmpEntity_isNull = _cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfLocationGid) && _cursor.isNull(_cursorIndexOfPrefix);
          if (_tmpEntity_isNull) {
            _tmpEntity = null;
          } else {
            final long _tmpGid;
            _tmpGid = _cursor.getLong(_cursorIndexOfGid);
            final long _tmpLocationGid;
            _tmpLocationGid = _cursor.getLong(_cursorIndexOfLocationGid);
            final String _tmpPrefix;
            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            _tmpEntity = new CharacterEntity(_tmpGid,_tmpLocationGid,_tmpPrefix);
          }
          // Looks up the skin list filled above by character gid. A character without skins gets a
          // fresh empty list, never null.
          ArrayList<CharacterSkinEntity> _tmpSkinsRelation = null;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfGid);
          _tmpSkinsRelation = _collectionSkins.get(_tmpKey_1);
          if (_tmpSkinsRelation == null) {
            _tmpSkinsRelation = new ArrayList<CharacterSkinEntity>();
          }
          _item_1 = new CharacterWithSkin(_tmpEntity,_tmpSkinsRelation);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each skin row to the list stored in `_map` under its `characterskin_character_gid`;
   * characters without skins keep their empty list. The character fetch calls it with one key per
   * character.
   */
  public final void __fetchRelationshipcharacterskinAscomFensalixWaterappDataDbEntityCharacterSkinEntity(
      @NonNull final LongSparseArray<ArrayList<CharacterSkinEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches of 999.
    if (_map.size() > 999) {
      final int _itemFrameCount = 999;
      int _start = 0;
      while (_start < _map.size()) {
        final LongSparseArray<ArrayList<CharacterSkinEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CharacterSkinEntity>>(999);
        int _tmpInnerIndex = 0;
        final int _limit = 999;
        for (int _i = _start; _tmpInnerIndex < _limit && _i < _map.size(); _i++) {
          _tmpInnerMap.put(_map.keyAt(_i), _map.valueAt(_i));
          _tmpInnerIndex++;
        }
        __fetchRelationshipcharacterskinAscomFensalixWaterappDataDbEntityCharacterSkinEntity(_tmpInnerMap);
        _start += _itemFrameCount;
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The key column here is `characterskin_character_gid`, so the bound values must be character
    // gids, not location gids.
    _stringBuilder.append("SELECT `characterskin_gid`,`characterskin_prefix`,`characterskin_character_gid`,`characterskin_is_seen`,`characterskin_is_unlocked`,`characterskin_is_default`,`characterskin_price` FROM `characterskin` WHERE `characterskin_character_gid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // A single pass suffices, so this cursor is read once and closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "characterskin_character_gid");
      // If the key column is absent, nothing can be matched and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_gid");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_prefix");
      final int _cursorIndexOfCharacterGid = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_character_gid");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_seen");
      final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_unlocked");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_is_default");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "characterskin_price");
      while (_cursor.moveToNext()) {
        // Picks the owning character's list; rows whose character gid is not in `_map` are
        // dropped.
        final ArrayList<CharacterSkinEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final CharacterSkinEntity _item_1;
          final long _tmpGid;
          _tmpGid = _cursor.getLong(_cursorIndexOfGid);
          final String _tmpPrefix;
          _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
          final long _tmpCharacterGid;
          _tmpCharacterGid = _cursor.getLong(_cursorIndexOfCharacterGid);
          final boolean _tmpIsSeen;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
          _tmpIsSeen = _tmp != 0;
          final boolean _tmpIsUnlocked;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlocked);
          _tmpIsUnlocked = _tmp_1 != 0;
          final boolean _tmpIsDefault;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsDefault);
          _tmpIsDefault = _tmp_2 != 0;
          final int _tmpPrice;
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
          // The three flags are decoded from 1/0 and the price is read as an int, in the order
          // `CharacterSkinEntity`'s constructor takes them.
          _item_1 = new CharacterSkinEntity(_tmpGid,_tmpPrefix,_tmpCharacterGid,_tmpIsSeen,_tmpIsUnlocked,_tmpIsDefault,_tmpPrice);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each location's collectable list in place, keyed by `collectable_location_gid`,
   * following the same single-pass pattern as `loadThemes`. Keys with no collectables keep their
   * empty list.
   */
  public final void __fetchRelationshipcollectableAscomFensalixWaterappDataDbEntityCollectableEntity(
      @NonNull final LongSparseArray<ArrayList<CollectableEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches of 999.
    if (_map.size() > 999) {
      final int _itemFrameCount = 999;
      int _start = 0;
      while (_start < _map.size()) {
        final LongSparseArray<ArrayList<CollectableEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CollectableEntity>>(999);
        int _tmpInnerIndex = 0;
        final int _limit = 999;
        for (int _i = _start; _tmpInnerIndex < _limit && _i < _map.size(); _i++) {
          _tmpInnerMap.put(_map.keyAt(_i), _map.valueAt(_i));
          _tmpInnerIndex++;
        }
        __fetchRelationshipcollectableAscomFensalixWaterappDataDbEntityCollectableEntity(_tmpInnerMap);
        _start += _itemFrameCount;
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Loads the collectables of up to 999 locations in one query, with one bound location gid per
    // placeholder.
    _stringBuilder.append("SELECT `collectable_gid`,`collectable_location_gid`,`collectable_prefix`,`collectable_is_unlocked`,`collectable_is_seen`,`collectable_price` FROM `collectable` WHERE `collectable_location_gid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // A missing key column returns early and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "collectable_location_gid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_gid");
      final int _cursorIndexOfLocationGid = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_location_gid");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_prefix");
      final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_unlocked");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_is_seen");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "collectable_price");
      while (_cursor.moveToNext()) {
        // The row's location gid selects the list; an unmatched key is skipped.
        final ArrayList<CollectableEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final CollectableEntity _item_1;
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
          // The arguments follow `CollectableEntity`'s constructor order, with both flags decoded
          // so that any nonzero value is true.
          _item_1 = new CollectableEntity(_tmpGid,_tmpLocationGid,_tmpPrefix,_tmpIsUnlocked,_tmpIsSeen,_tmpPrice);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
