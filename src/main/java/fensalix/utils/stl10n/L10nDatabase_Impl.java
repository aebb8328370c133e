/*
 * Supplies the concrete database: the open helper creates both tables and records a hash, and on
 * open stores the connection, starts change tracking and runs registered callbacks. Migration
 * checks compare each table on disk with the expected shape and throw on mismatch, and the DAO is
 * built once and cached.
 */
package fensalix.utils.stl10n;

import com.fensalix.waterapp.feature.payment.DatabaseConfiguration;
import com.fensalix.waterapp.feature.payment.InvalidationTracker;
import com.fensalix.waterapp.feature.payment.L10nDao;
import com.fensalix.waterapp.feature.payment.L10nDaoImpl;
import com.fensalix.waterapp.feature.payment.RoomOpenHelper;
import com.fensalix.waterapp.feature.payment.SupportSqliteDatabase;
import com.fensalix.waterapp.feature.payment.SupportSqliteOpenHelper;
import com.fensalix.waterapp.feature.payment.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class L10nDatabase_Impl extends L10nDatabase {
  /**
   * Cached DAO; volatile so the unlocked read in getL10nDao sees a fully published object.
   */
  public volatile L10nDao _l10nDao;

  @Override
  public SupportSqliteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first hash string is the same one written into room_master_table
    // below.
    final SupportSqliteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSqliteDatabase _db) {
        // Composite key gives each key one row per locale.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `L10nEntity` (`key` TEXT NOT NULL, `locale` TEXT NOT NULL, `value` TEXT, `updated_at` TEXT, PRIMARY KEY(`key`, `locale`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `L10nSupportLanguage` (`language` TEXT NOT NULL, `updated_at` TEXT, PRIMARY KEY(`language`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at this id, so re-running creation overwrites the
        // stored hash instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8941972e6412dc45a219d7dcbb271b1b\")");
      }

      @Override
      public void dropAllTables(SupportSqliteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `L10nEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `L10nSupportLanguage`");
      }

      @Override
      public void onCreate(SupportSqliteDatabase _db) {
        // The callbacks list can be null, hence the check before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSqliteDatabase _db) {
        // Stores the open connection before tracking starts and before callbacks run, so they see
        // it set.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSqliteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsL10nEntity = new HashMap<String, TableInfo.Column>(4);
        // Arguments are name, type, not-null flag and primary-key position: key is 1 and locale is
        // 2, matching PRIMARY KEY(key, locale); 0 marks a non-key column.
        _columnsL10nEntity.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsL10nEntity.put("locale", new TableInfo.Column("locale", "TEXT", true, 2));
        _columnsL10nEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsL10nEntity.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        // No foreign keys or indices are expected, so the empty sets must also match the table
        // read from disk.
        final HashSet<TableInfo.ForeignKey> _foreignKeysL10nEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesL10nEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoL10nEntity = new TableInfo("L10nEntity", _columnsL10nEntity, _foreignKeysL10nEntity, _indicesL10nEntity);
        final TableInfo _existingL10nEntity = TableInfo.read(_db, "L10nEntity");
        // Any difference throws, naming both expected and found shapes.
        if (! _infoL10nEntity.equals(_existingL10nEntity)) {
          throw new IllegalStateException("Migration didn't properly handle L10nEntity(fensalix.utils.stl10n.L10nEntity).\n"
                  + " Expected:\n" + _infoL10nEntity + "\n"
                  + " Found:\n" + _existingL10nEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsL10nSupportLanguage = new HashMap<String, TableInfo.Column>(2);
        _columnsL10nSupportLanguage.put("language", new TableInfo.Column("language", "TEXT", true, 1));
        _columnsL10nSupportLanguage.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysL10nSupportLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesL10nSupportLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoL10nSupportLanguage = new TableInfo("L10nSupportLanguage", _columnsL10nSupportLanguage, _foreignKeysL10nSupportLanguage, _indicesL10nSupportLanguage);
        final TableInfo _existingL10nSupportLanguage = TableInfo.read(_db, "L10nSupportLanguage");
        if (! _infoL10nSupportLanguage.equals(_existingL10nSupportLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle L10nSupportLanguage(fensalix.utils.stl10n.L10nSupportLanguage).\n"
                  + " Expected:\n" + _infoL10nSupportLanguage + "\n"
                  + " Found:\n" + _existingL10nSupportLanguage);
        }
      }
    }, "8941972e6412dc45a219d7dcbb271b1b", "e49bc1d015bb68a3e26412250cb1c2ec");
    final SupportSqliteOpenHelper.Configuration _sqliteConfig = SupportSqliteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSqliteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both table names are listed so changes to either can notify observers.
    return new InvalidationTracker(this, "L10nEntity","L10nSupportLanguage");
  }

  @Override
  public L10nDao getL10nDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each building one.
    if (_l10nDao != null) {
      return _l10nDao;
    } else {
      synchronized(this) {
        if(_l10nDao == null) {
          _l10nDao = new L10nDaoImpl(this);
        }
        return _l10nDao;
      }
    }
  }
}
