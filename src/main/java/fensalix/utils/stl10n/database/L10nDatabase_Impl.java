/*
 * Defines the SQLite schema for a localization store with two tables, checks an existing database
 * against that schema, and hands out one shared DAO. createOpenHelper wraps an anonymous delegate
 * in a RoomOpenHelper. The delegate's methods create, drop and validate the L10nEntity and
 * L10nSupportLanguage tables. The identity hash that the delegate writes into room_master_table is
 * also passed to the helper. e registers both tables for invalidation tracking, and getL10nDao
 * builds one L10nDaoImpl lazily and shares it across threads.
 */
package fensalix.utils.stl10n.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.InvalidationTracker;
import o.L10nDao;
import o.L10nDaoImpl;
import o.MasterTableSetup;
import o.SqlDatabase;
import o.SqlOpenHelper;
import o.SqlStatements;
import o.TableSchema;

@SuppressWarnings({"unchecked", "deprecation"})
public final class L10nDatabase_Impl extends L10nDatabase {
  // Volatile, so a DAO published inside getL10nDao's lock is seen fully built by threads that read
  // it without locking.
  public volatile L10nDaoImpl l10nDao;

  @Override
  public final SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // In the anonymous delegate, a creates the tables, b drops them and g validates them. The
    // first hash string passed after the delegate equals the identity hash that a writes into
    // room_master_table.
    final RoomOpenHelper _callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public final void a(SqlDatabase db) {
        // IF NOT EXISTS makes table creation repeatable. INSERT OR REPLACE overwrites the row with
        // id 42, so running a again still leaves a single identity row.
        SqlStatements.execute(db, "CREATE TABLE IF NOT EXISTS `L10nEntity` (`key` TEXT NOT NULL, `locale` TEXT NOT NULL, `value` TEXT NOT NULL, `updated_at` TEXT NOT NULL, PRIMARY KEY(`key`, `locale`))",
            "CREATE TABLE IF NOT EXISTS `L10nSupportLanguage` (`language` TEXT NOT NULL, `updated_at` TEXT NOT NULL, PRIMARY KEY(`language`))",
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '974856c7dbf1caafad3cfdca938a317f')");
      }

      @Override
      public final void b(SqlDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `L10nEntity`");
        db.execSQL("DROP TABLE IF EXISTS `L10nSupportLanguage`");
        if (L10nDatabase_Impl.this.g != null) {
          final int _size = L10nDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            L10nDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(SqlDatabase db) {
        if (L10nDatabase_Impl.this.g != null) {
          final int _size = L10nDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            L10nDatabase_Impl.this.g.get(_i).a(db);
          }
        }
      }

      @Override
      public final void d(SqlDatabase db) {
        L10nDatabase_Impl.this.a = db;
        L10nDatabase_Impl.this.k(db);
        if (L10nDatabase_Impl.this.g != null) {
          final int _size = L10nDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            L10nDatabase_Impl.this.g.get(_i).b(db);
          }
        }
      }

      @Override
      public final void e(SqlDatabase db) {
      }

      @Override
      public final void f(SqlDatabase db) {
        MasterTableSetup.ensureMasterTable(db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult g(SqlDatabase db) {
        final HashMap<String, TableSchema.Column> _l10nEntityColumns = new HashMap<String, TableSchema.Column>(4);
        // The fourth argument follows the PRIMARY KEY(key, locale) order in the CREATE statement:
        // key is 1, locale is 2, and non-key columns are 0.
        _l10nEntityColumns.put("key", new TableSchema.Column("key", "TEXT", true, 1, null, 1));
        _l10nEntityColumns.put("locale", new TableSchema.Column("locale", "TEXT", true, 2, null, 1));
        _l10nEntityColumns.put("value", new TableSchema.Column("value", "TEXT", true, 0, null, 1));
        _l10nEntityColumns.put("updated_at", new TableSchema.Column("updated_at", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _l10nEntityForeignKeys = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _l10nEntityIndices = new HashSet<TableSchema.Index>(0);
        final TableSchema _l10nEntityInfo = new TableSchema("L10nEntity", _l10nEntityColumns, _l10nEntityForeignKeys, _l10nEntityIndices);
        final TableSchema _l10nEntityExistingInfo = TableSchema.read(db, "L10nEntity");
        if (! _l10nEntityInfo.equals(_l10nEntityExistingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "L10nEntity(fensalix.utils.stl10n.database.L10nEntity).\n"
                  + " Expected:\n" + _l10nEntityInfo + "\n"
                  + " Found:\n" + _l10nEntityExistingInfo);
        }
        final HashMap<String, TableSchema.Column> _supportLanguageColumns = new HashMap<String, TableSchema.Column>(2);
        _supportLanguageColumns.put("language", new TableSchema.Column("language", "TEXT", true, 1, null, 1));
        _supportLanguageColumns.put("updated_at", new TableSchema.Column("updated_at", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _supportLanguageForeignKeys = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _supportLanguageIndices = new HashSet<TableSchema.Index>(0);
        final TableSchema _supportLanguageInfo = new TableSchema("L10nSupportLanguage", _supportLanguageColumns, _supportLanguageForeignKeys, _supportLanguageIndices);
        final TableSchema _supportLanguageExistingInfo = TableSchema.read(db, "L10nSupportLanguage");
        if (! _supportLanguageInfo.equals(_supportLanguageExistingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "L10nSupportLanguage(fensalix.utils.stl10n.database.L10nSupportLanguage).\n"
                  + " Expected:\n" + _supportLanguageInfo + "\n"
                  + " Found:\n" + _supportLanguageExistingInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "974856c7dbf1caafad3cfdca938a317f", "f0ef912549701c153961be80a3be8aea");
    // The context is checked only after the callback is built, so a null context throws
    // IllegalArgumentException before any helper is created.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SqlOpenHelper.Configuration _sqliteConfig = new SqlOpenHelper.Configuration(_context, _name, _callback, false);
    final SqlOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker e() {
    // No shadow tables or views exist, so both maps are empty and only the two listed table names
    // are tracked. A new table must be listed here as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "L10nEntity","L10nSupportLanguage");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    // Maps L10nDao to an empty converter list, and no other class gets an entry.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(L10nDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final L10nDao getL10nDao() {
    // Double-checked locking: the unlocked read avoids synchronizing once the DAO exists, and the
    // second check under the lock stops two racing threads from each creating one, so every caller
    // gets the same instance.
    if (l10nDao != null) {
      return l10nDao;
    } else {
      synchronized(this) {
        if(l10nDao == null) {
          l10nDao = new L10nDaoImpl(this);
        }
        return l10nDao;
      }
    }
  }
}
