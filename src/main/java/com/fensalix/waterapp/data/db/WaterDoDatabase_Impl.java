/*
 * Defines the app's local SQLite schema and hands out its data-access objects through Room's
 * open-helper lifecycle. createOpenHelper wraps a RoomOpenHelper delegate in the helper factory
 * from the configuration. The delegate creates nine tables, with their indices and foreign keys,
 * when the file is new. It switches foreign-key enforcement on each time the database opens. After
 * a migration it checks every table against the expected layout. createInvalidationTracker names
 * the same nine tables so observers learn of changes, and clearAllTables empties them under
 * deferred foreign-key checks. Each DAO getter builds its implementation lazily once and shares it
 * through a volatile field.
 */
package com.fensalix.waterapp.data.db;

import android.os.Build;

import com.fensalix.waterapp.feature.payment.CharacterDao;
import com.fensalix.waterapp.feature.payment.CharacterDaoImpl;
import com.fensalix.waterapp.feature.payment.CharacterSkinDao;
import com.fensalix.waterapp.feature.payment.CharacterSkinDaoImpl;
import com.fensalix.waterapp.feature.payment.ChecklistDao;
import com.fensalix.waterapp.feature.payment.ChecklistDaoImpl;
import com.fensalix.waterapp.feature.payment.CollectableDao;
import com.fensalix.waterapp.feature.payment.CollectableDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import com.fensalix.waterapp.feature.payment.LocationDao;
import com.fensalix.waterapp.feature.payment.LocationDaoImpl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import com.fensalix.waterapp.feature.payment.TagColorDao;
import com.fensalix.waterapp.feature.payment.TagColorDaoImpl;
import com.fensalix.waterapp.feature.payment.TagDao;
import com.fensalix.waterapp.feature.payment.TagDaoImpl;
import com.fensalix.waterapp.feature.payment.TaskDao;
import com.fensalix.waterapp.feature.payment.TaskDaoImpl;
import com.fensalix.waterapp.feature.payment.ThemeDao;
import com.fensalix.waterapp.feature.payment.ThemeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for WaterDoDatabase: it supplies the schema, migration checks, invalidation
 * tracking and DAO instances the base class declares abstractly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WaterDoDatabase_Impl extends WaterDoDatabase {
  // Each DAO field stays null until its getter first runs, then holds the single shared instance;
  // volatile lets the getters' unlocked first read see a fully built object.
  public volatile TaskDao taskDao;

  public volatile ChecklistDao checklistDao;

  public volatile TagDao tagDao;

  public volatile TagColorDao tagColorDao;

  public volatile LocationDao locationDao;

  public volatile CharacterDao characterDao;

  public volatile CharacterSkinDao characterSkinDao;

  public volatile CollectableDao collectableDao;

  public volatile ThemeDao themeDao;

  // Called by the base class when it needs a helper. The returned helper opens the named file
  // through the configuration's factory, with RoomOpenHelper as its callback.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 5, and RoomOpenHelper receives two hash strings
    // after it. When the file is new, RoomOpenHelper calls createAllTables. When the file's
    // version differs, it runs migrations, followed by validateMigration.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps task_id values from being reused after deletes. Because task_tag_id
        // cascades on delete, removing tag 3 also removes every task whose task_tag_id is 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`task_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_server_id` INTEGER, `task_title` TEXT NOT NULL, `task_importance` INTEGER NOT NULL, `task_memo` TEXT NOT NULL, `task_tag_id` INTEGER NOT NULL, `task_due_at` INTEGER, `task_snooze_to` INTEGER, `task_is_repeating` INTEGER NOT NULL, `task_repeating_amount` INTEGER NOT NULL, `task_repeating_unit` TEXT NOT NULL, `task_series_id` TEXT NOT NULL, `task_sequence_num` INTEGER NOT NULL, `task_is_remind_enabled` INTEGER NOT NULL, `task_is_restored` INTEGER NOT NULL, `task_created_at` INTEGER NOT NULL, `task_done_at` INTEGER, `task_done_date` INTEGER, `task_modified_time` INTEGER NOT NULL, `task_is_deleted` INTEGER NOT NULL, `task_sync_time` INTEGER NOT NULL, FOREIGN KEY(`task_tag_id`) REFERENCES `tag`(`tag_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_task_task_tag_id` ON `task` (`task_tag_id`)");
        // A unique index in SQLite still allows many NULLs, so any number of tasks with no
        // task_server_id can coexist, while two tasks can't share the same non-null server id.
        _db.execSQL("CREATE UNIQUE INDEX `index_task_task_server_id` ON `task` (`task_server_id`)");
        // Checklist rows cascade from their task, so deleting a task, directly or through its tag,
        // also deletes its checklist items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklist` (`checklist_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `checklist_server_id` INTEGER, `checklist_task_id` INTEGER NOT NULL, `checklist_is_checked` INTEGER NOT NULL, `checklist_title` TEXT NOT NULL, `checklist_sort_index` INTEGER NOT NULL, `checklist_modified_time` INTEGER NOT NULL, `checklist_is_deleted` INTEGER NOT NULL, `checklist_sync_time` INTEGER NOT NULL, FOREIGN KEY(`checklist_task_id`) REFERENCES `task`(`task_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_checklist_checklist_task_id` ON `checklist` (`checklist_task_id`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_checklist_checklist_server_id` ON `checklist` (`checklist_server_id`)");
        // tag_id is declared without NOT NULL, matching the false notNull flag checked later. The
        // tag_color_id column has no DEFAULT clause, so deleting its tagcolor row sets it to NULL
        // through SET DEFAULT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`tag_id` INTEGER PRIMARY KEY AUTOINCREMENT, `tag_server_id` INTEGER, `tag_name` TEXT NOT NULL, `tag_color_id` INTEGER, `tag_is_deleted` INTEGER NOT NULL, `tag_modified_time` INTEGER NOT NULL, `tag_sync_time` INTEGER NOT NULL, FOREIGN KEY(`tag_color_id`) REFERENCES `tagcolor`(`tagcolor_id`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
        _db.execSQL("CREATE  INDEX `index_tag_tag_color_id` ON `tag` (`tag_color_id`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_tag_tag_server_id` ON `tag` (`tag_server_id`)");
        // The tagcolor table has no foreign keys or indices of its own; tag rows point into it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tagcolor` (`tagcolor_id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagcolor_name` TEXT NOT NULL)");
        // The location key is given by the caller rather than assigned by SQLite, since
        // location_gid has no AUTOINCREMENT. Character, collectable and theme rows all hang off
        // this key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`location_gid` INTEGER NOT NULL, `location_is_premium_required` INTEGER NOT NULL, `location_is_unlocked` INTEGER NOT NULL, `location_is_seen` INTEGER NOT NULL, `location_prefix` TEXT NOT NULL, `location_image_scale` INTEGER NOT NULL, `location_banner_color` TEXT, `location_banner_background_color` TEXT, `location_collectable_background_color` TEXT, PRIMARY KEY(`location_gid`))");
        // Deleting a location cascades to its characters, and from there to their skins through
        // the characterskin foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `character` (`character_gid` INTEGER NOT NULL, `character_location_gid` INTEGER NOT NULL, `character_prefix` TEXT NOT NULL, PRIMARY KEY(`character_gid`), FOREIGN KEY(`character_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_character_character_location_gid` ON `character` (`character_location_gid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `characterskin` (`characterskin_gid` INTEGER NOT NULL, `characterskin_prefix` TEXT NOT NULL, `characterskin_character_gid` INTEGER NOT NULL, `characterskin_is_seen` INTEGER NOT NULL, `characterskin_is_unlocked` INTEGER NOT NULL, `characterskin_is_default` INTEGER NOT NULL, `characterskin_price` INTEGER NOT NULL, PRIMARY KEY(`characterskin_gid`), FOREIGN KEY(`characterskin_character_gid`) REFERENCES `character`(`character_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_characterskin_characterskin_character_gid` ON `characterskin` (`characterskin_character_gid`)");
        // Collectables are removed with their location. ON UPDATE NO ACTION means a changed
        // location_gid is not carried over to them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collectable` (`collectable_gid` INTEGER NOT NULL, `collectable_location_gid` INTEGER NOT NULL, `collectable_prefix` TEXT NOT NULL, `collectable_is_unlocked` INTEGER NOT NULL, `collectable_is_seen` INTEGER NOT NULL, `collectable_price` INTEGER NOT NULL, PRIMARY KEY(`collectable_gid`), FOREIGN KEY(`collectable_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_collectable_collectable_location_gid` ON `collectable` (`collectable_location_gid`)");
        // Themes likewise cascade from location on delete only.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme` (`theme_gid` INTEGER NOT NULL, `theme_location_gid` INTEGER NOT NULL, `theme_is_default` INTEGER NOT NULL, `theme_is_unlocked` INTEGER NOT NULL, `theme_prefix` TEXT NOT NULL, `theme_image_scale` INTEGER NOT NULL, PRIMARY KEY(`theme_gid`), FOREIGN KEY(`theme_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_theme_theme_location_gid` ON `theme` (`theme_location_gid`)");
        // room_master_table holds the schema hash that RoomOpenHelper compares on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stores the same string that is passed as the first hash argument to RoomOpenHelper
        // below. If one changes without the other, the open-time check no longer matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"67b0c68d4a7cd7f4df79c1d2757de997\")");
      }

      // Removes the nine entity tables but leaves room_master_table in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // task is dropped before checklist, which still refers to it.
        _db.execSQL("DROP TABLE IF EXISTS `task`");
        _db.execSQL("DROP TABLE IF EXISTS `checklist`");
        _db.execSQL("DROP TABLE IF EXISTS `tag`");
        _db.execSQL("DROP TABLE IF EXISTS `tagcolor`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `character`");
        _db.execSQL("DROP TABLE IF EXISTS `characterskin`");
        _db.execSQL("DROP TABLE IF EXISTS `collectable`");
        _db.execSQL("DROP TABLE IF EXISTS `theme`");
      }

      // The tables already exist at this point, because createAllTables runs first; this only
      // forwards the event to any registered database callbacks, in their list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the invalidation tracker and the callbacks below can use this
        // database object.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's change-tracking state on this connection, so writes to the nine
        // tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops any full-text-search sync triggers before migrations touch the tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Each table check builds the expected TableInfo, reads the actual one from the database,
      // and throws on the first table that differs. The exception text prints both layouts, so a
      // wrong migration fails at open instead of corrupting data later.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity matches the table's 21 columns.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(21);
        // The arguments are column name, SQL type, whether the column is NOT NULL, and the
        // column's position in the primary key. Here 1 marks the first key column, and 0 marks a
        // column outside the key.
        _columnsTask.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 1));
        _columnsTask.put("task_server_id", new TableInfo.Column("task_server_id", "INTEGER", false, 0));
        _columnsTask.put("task_title", new TableInfo.Column("task_title", "TEXT", true, 0));
        _columnsTask.put("task_importance", new TableInfo.Column("task_importance", "INTEGER", true, 0));
        _columnsTask.put("task_memo", new TableInfo.Column("task_memo", "TEXT", true, 0));
        _columnsTask.put("task_tag_id", new TableInfo.Column("task_tag_id", "INTEGER", true, 0));
        _columnsTask.put("task_due_at", new TableInfo.Column("task_due_at", "INTEGER", false, 0));
        _columnsTask.put("task_snooze_to", new TableInfo.Column("task_snooze_to", "INTEGER", false, 0));
        _columnsTask.put("task_is_repeating", new TableInfo.Column("task_is_repeating", "INTEGER", true, 0));
        _columnsTask.put("task_repeating_amount", new TableInfo.Column("task_repeating_amount", "INTEGER", true, 0));
        _columnsTask.put("task_repeating_unit", new TableInfo.Column("task_repeating_unit", "TEXT", true, 0));
        _columnsTask.put("task_series_id", new TableInfo.Column("task_series_id", "TEXT", true, 0));
        _columnsTask.put("task_sequence_num", new TableInfo.Column("task_sequence_num", "INTEGER", true, 0));
        _columnsTask.put("task_is_remind_enabled", new TableInfo.Column("task_is_remind_enabled", "INTEGER", true, 0));
        _columnsTask.put("task_is_restored", new TableInfo.Column("task_is_restored", "INTEGER", true, 0));
        _columnsTask.put("task_created_at", new TableInfo.Column("task_created_at", "INTEGER", true, 0));
        _columnsTask.put("task_done_at", new TableInfo.Column("task_done_at", "INTEGER", false, 0));
        _columnsTask.put("task_done_date", new TableInfo.Column("task_done_date", "INTEGER", false, 0));
        _columnsTask.put("task_modified_time", new TableInfo.Column("task_modified_time", "INTEGER", true, 0));
        _columnsTask.put("task_is_deleted", new TableInfo.Column("task_is_deleted", "INTEGER", true, 0));
        _columnsTask.put("task_sync_time", new TableInfo.Column("task_sync_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns, and the referenced columns.
        _foreignKeysTask.add(new TableInfo.ForeignKey("tag", "CASCADE", "CASCADE", Arrays.asList("task_tag_id"), Arrays.asList("tag_id")));
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(2);
        _indicesTask.add(new TableInfo.Index("index_task_task_tag_id", false, Arrays.asList("task_tag_id")));
        // The true flag marks this index as unique, matching the UNIQUE INDEX created on
        // task_server_id.
        _indicesTask.add(new TableInfo.Index("index_task_task_server_id", true, Arrays.asList("task_server_id")));
        final TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
        // TableInfo.read reads the table's current columns, foreign keys and indices from the open
        // database.
        final TableInfo _existingTask = TableInfo.read(_db, "task");
        // The comparison covers the columns, foreign keys and indices recorded above.
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle task(com.fensalix.waterapp.data.db.entity.TaskEntity).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // The checklist layout, with 9 columns, a cascading foreign key to task and two indices,
        // must match exactly.
        final HashMap<String, TableInfo.Column> _columnsChecklist = new HashMap<String, TableInfo.Column>(9);
        _columnsChecklist.put("checklist_id", new TableInfo.Column("checklist_id", "INTEGER", true, 1));
        _columnsChecklist.put("checklist_server_id", new TableInfo.Column("checklist_server_id", "INTEGER", false, 0));
        _columnsChecklist.put("checklist_task_id", new TableInfo.Column("checklist_task_id", "INTEGER", true, 0));
        _columnsChecklist.put("checklist_is_checked", new TableInfo.Column("checklist_is_checked", "INTEGER", true, 0));
        _columnsChecklist.put("checklist_title", new TableInfo.Column("checklist_title", "TEXT", true, 0));
        _columnsChecklist.put("checklist_sort_index", new TableInfo.Column("checklist_sort_index", "INTEGER", true, 0));
        _columnsChecklist.put("checklist_modified_time", new TableInfo.Column("checklist_modified_time", "INTEGER", true, 0));
        _columnsChecklist.put("checklist_is_deleted", new TableInfo.Column("checklist_is_deleted", "INTEGER", true, 0));
        _columnsChecklist.put("checklist_sync_time", new TableInfo.Column("checklist_sync_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklist = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are CASCADE, as in the CREATE statement for checklist.
        _foreignKeysChecklist.add(new TableInfo.ForeignKey("task", "CASCADE", "CASCADE", Arrays.asList("checklist_task_id"), Arrays.asList("task_id")));
        final HashSet<TableInfo.Index> _indicesChecklist = new HashSet<TableInfo.Index>(2);
        _indicesChecklist.add(new TableInfo.Index("index_checklist_checklist_task_id", false, Arrays.asList("checklist_task_id")));
        _indicesChecklist.add(new TableInfo.Index("index_checklist_checklist_server_id", true, Arrays.asList("checklist_server_id")));
        final TableInfo _infoChecklist = new TableInfo("checklist", _columnsChecklist, _foreignKeysChecklist, _indicesChecklist);
        final TableInfo _existingChecklist = TableInfo.read(_db, "checklist");
        if (! _infoChecklist.equals(_existingChecklist)) {
          throw new IllegalStateException("Migration didn't properly handle checklist(com.fensalix.waterapp.data.db.entity.ChecklistEntity).\n"
                  + " Expected:\n" + _infoChecklist + "\n"
                  + " Found:\n" + _existingChecklist);
        }
        // The tag check expects 7 columns.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(7);
        // notNull is false here because tag_id was created without NOT NULL. A migration that adds
        // NOT NULL to it would fail this check.
        _columnsTag.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", false, 1));
        _columnsTag.put("tag_server_id", new TableInfo.Column("tag_server_id", "INTEGER", false, 0));
        _columnsTag.put("tag_name", new TableInfo.Column("tag_name", "TEXT", true, 0));
        _columnsTag.put("tag_color_id", new TableInfo.Column("tag_color_id", "INTEGER", false, 0));
        _columnsTag.put("tag_is_deleted", new TableInfo.Column("tag_is_deleted", "INTEGER", true, 0));
        _columnsTag.put("tag_modified_time", new TableInfo.Column("tag_modified_time", "INTEGER", true, 0));
        _columnsTag.put("tag_sync_time", new TableInfo.Column("tag_sync_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(1);
        // The argument order puts ON DELETE before ON UPDATE, so SET DEFAULT is the delete action,
        // as in the CREATE statement.
        _foreignKeysTag.add(new TableInfo.ForeignKey("tagcolor", "SET DEFAULT", "NO ACTION", Arrays.asList("tag_color_id"), Arrays.asList("tagcolor_id")));
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(2);
        _indicesTag.add(new TableInfo.Index("index_tag_tag_color_id", false, Arrays.asList("tag_color_id")));
        _indicesTag.add(new TableInfo.Index("index_tag_tag_server_id", true, Arrays.asList("tag_server_id")));
        final TableInfo _infoTag = new TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "tag");
        if (! _infoTag.equals(_existingTag)) {
          throw new IllegalStateException("Migration didn't properly handle tag(com.fensalix.waterapp.data.db.entity.TagEntity).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // tagcolor has no foreign keys or indices, so empty sets are expected for both.
        final HashMap<String, TableInfo.Column> _columnsTagcolor = new HashMap<String, TableInfo.Column>(2);
        // Like tag_id, tagcolor_id is expected to be nullable.
        _columnsTagcolor.put("tagcolor_id", new TableInfo.Column("tagcolor_id", "INTEGER", false, 1));
        _columnsTagcolor.put("tagcolor_name", new TableInfo.Column("tagcolor_name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagcolor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagcolor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagcolor = new TableInfo("tagcolor", _columnsTagcolor, _foreignKeysTagcolor, _indicesTagcolor);
        final TableInfo _existingTagcolor = TableInfo.read(_db, "tagcolor");
        if (! _infoTagcolor.equals(_existingTagcolor)) {
          throw new IllegalStateException("Migration didn't properly handle tagcolor(com.fensalix.waterapp.data.db.entity.TagColorEntity).\n"
                  + " Expected:\n" + _infoTagcolor + "\n"
                  + " Found:\n" + _existingTagcolor);
        }
        // The location check expects 9 columns. The three banner and background color columns are
        // the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(9);
        _columnsLocation.put("location_gid", new TableInfo.Column("location_gid", "INTEGER", true, 1));
        _columnsLocation.put("location_is_premium_required", new TableInfo.Column("location_is_premium_required", "INTEGER", true, 0));
        _columnsLocation.put("location_is_unlocked", new TableInfo.Column("location_is_unlocked", "INTEGER", true, 0));
        _columnsLocation.put("location_is_seen", new TableInfo.Column("location_is_seen", "INTEGER", true, 0));
        _columnsLocation.put("location_prefix", new TableInfo.Column("location_prefix", "TEXT", true, 0));
        _columnsLocation.put("location_image_scale", new TableInfo.Column("location_image_scale", "INTEGER", true, 0));
        _columnsLocation.put("location_banner_color", new TableInfo.Column("location_banner_color", "TEXT", false, 0));
        _columnsLocation.put("location_banner_background_color", new TableInfo.Column("location_banner_background_color", "TEXT", false, 0));
        _columnsLocation.put("location_collectable_background_color", new TableInfo.Column("location_collectable_background_color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle location(com.fensalix.waterapp.data.db.entity.LocationEntity).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        // The character check expects 3 columns and one cascading key to location.
        final HashMap<String, TableInfo.Column> _columnsCharacter = new HashMap<String, TableInfo.Column>(3);
        _columnsCharacter.put("character_gid", new TableInfo.Column("character_gid", "INTEGER", true, 1));
        _columnsCharacter.put("character_location_gid", new TableInfo.Column("character_location_gid", "INTEGER", true, 0));
        _columnsCharacter.put("character_prefix", new TableInfo.Column("character_prefix", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCharacter = new HashSet<TableInfo.ForeignKey>(1);
        // CASCADE on delete and NO ACTION on update must both match the database for the check to
        // pass.
        _foreignKeysCharacter.add(new TableInfo.ForeignKey("location", "CASCADE", "NO ACTION", Arrays.asList("character_location_gid"), Arrays.asList("location_gid")));
        final HashSet<TableInfo.Index> _indicesCharacter = new HashSet<TableInfo.Index>(1);
        _indicesCharacter.add(new TableInfo.Index("index_character_character_location_gid", false, Arrays.asList("character_location_gid")));
        final TableInfo _infoCharacter = new TableInfo("character", _columnsCharacter, _foreignKeysCharacter, _indicesCharacter);
        final TableInfo _existingCharacter = TableInfo.read(_db, "character");
        if (! _infoCharacter.equals(_existingCharacter)) {
          throw new IllegalStateException("Migration didn't properly handle character(com.fensalix.waterapp.data.db.entity.CharacterEntity).\n"
                  + " Expected:\n" + _infoCharacter + "\n"
                  + " Found:\n" + _existingCharacter);
        }
        // The characterskin check expects 7 columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCharacterskin = new HashMap<String, TableInfo.Column>(7);
        _columnsCharacterskin.put("characterskin_gid", new TableInfo.Column("characterskin_gid", "INTEGER", true, 1));
        _columnsCharacterskin.put("characterskin_prefix", new TableInfo.Column("characterskin_prefix", "TEXT", true, 0));
        _columnsCharacterskin.put("characterskin_character_gid", new TableInfo.Column("characterskin_character_gid", "INTEGER", true, 0));
        _columnsCharacterskin.put("characterskin_is_seen", new TableInfo.Column("characterskin_is_seen", "INTEGER", true, 0));
        _columnsCharacterskin.put("characterskin_is_unlocked", new TableInfo.Column("characterskin_is_unlocked", "INTEGER", true, 0));
        _columnsCharacterskin.put("characterskin_is_default", new TableInfo.Column("characterskin_is_default", "INTEGER", true, 0));
        _columnsCharacterskin.put("characterskin_price", new TableInfo.Column("characterskin_price", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCharacterskin = new HashSet<TableInfo.ForeignKey>(1);
        // The skin's key points at character_gid, so skins go when their character is deleted.
        _foreignKeysCharacterskin.add(new TableInfo.ForeignKey("character", "CASCADE", "NO ACTION", Arrays.asList("characterskin_character_gid"), Arrays.asList("character_gid")));
        final HashSet<TableInfo.Index> _indicesCharacterskin = new HashSet<TableInfo.Index>(1);
        _indicesCharacterskin.add(new TableInfo.Index("index_characterskin_characterskin_character_gid", false, Arrays.asList("characterskin_character_gid")));
        final TableInfo _infoCharacterskin = new TableInfo("characterskin", _columnsCharacterskin, _foreignKeysCharacterskin, _indicesCharacterskin);
        final TableInfo _existingCharacterskin = TableInfo.read(_db, "characterskin");
        if (! _infoCharacterskin.equals(_existingCharacterskin)) {
          throw new IllegalStateException("Migration didn't properly handle characterskin(com.fensalix.waterapp.data.db.entity.CharacterSkinEntity).\n"
                  + " Expected:\n" + _infoCharacterskin + "\n"
                  + " Found:\n" + _existingCharacterskin);
        }
        // The collectable check expects 6 columns.
        final HashMap<String, TableInfo.Column> _columnsCollectable = new HashMap<String, TableInfo.Column>(6);
        _columnsCollectable.put("collectable_gid", new TableInfo.Column("collectable_gid", "INTEGER", true, 1));
        _columnsCollectable.put("collectable_location_gid", new TableInfo.Column("collectable_location_gid", "INTEGER", true, 0));
        _columnsCollectable.put("collectable_prefix", new TableInfo.Column("collectable_prefix", "TEXT", true, 0));
        _columnsCollectable.put("collectable_is_unlocked", new TableInfo.Column("collectable_is_unlocked", "INTEGER", true, 0));
        _columnsCollectable.put("collectable_is_seen", new TableInfo.Column("collectable_is_seen", "INTEGER", true, 0));
        _columnsCollectable.put("collectable_price", new TableInfo.Column("collectable_price", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectable = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCollectable.add(new TableInfo.ForeignKey("location", "CASCADE", "NO ACTION", Arrays.asList("collectable_location_gid"), Arrays.asList("location_gid")));
        final HashSet<TableInfo.Index> _indicesCollectable = new HashSet<TableInfo.Index>(1);
        _indicesCollectable.add(new TableInfo.Index("index_collectable_collectable_location_gid", false, Arrays.asList("collectable_location_gid")));
        final TableInfo _infoCollectable = new TableInfo("collectable", _columnsCollectable, _foreignKeysCollectable, _indicesCollectable);
        final TableInfo _existingCollectable = TableInfo.read(_db, "collectable");
        if (! _infoCollectable.equals(_existingCollectable)) {
          throw new IllegalStateException("Migration didn't properly handle collectable(com.fensalix.waterapp.data.db.entity.CollectableEntity).\n"
                  + " Expected:\n" + _infoCollectable + "\n"
                  + " Found:\n" + _existingCollectable);
        }
        // The theme check is the last one; if it passes, the migration is accepted.
        final HashMap<String, TableInfo.Column> _columnsTheme = new HashMap<String, TableInfo.Column>(6);
        _columnsTheme.put("theme_gid", new TableInfo.Column("theme_gid", "INTEGER", true, 1));
        _columnsTheme.put("theme_location_gid", new TableInfo.Column("theme_location_gid", "INTEGER", true, 0));
        _columnsTheme.put("theme_is_default", new TableInfo.Column("theme_is_default", "INTEGER", true, 0));
        _columnsTheme.put("theme_is_unlocked", new TableInfo.Column("theme_is_unlocked", "INTEGER", true, 0));
        _columnsTheme.put("theme_prefix", new TableInfo.Column("theme_prefix", "TEXT", true, 0));
        _columnsTheme.put("theme_image_scale", new TableInfo.Column("theme_image_scale", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTheme.add(new TableInfo.ForeignKey("location", "CASCADE", "NO ACTION", Arrays.asList("theme_location_gid"), Arrays.asList("location_gid")));
        final HashSet<TableInfo.Index> _indicesTheme = new HashSet<TableInfo.Index>(1);
        _indicesTheme.add(new TableInfo.Index("index_theme_theme_location_gid", false, Arrays.asList("theme_location_gid")));
        final TableInfo _infoTheme = new TableInfo("theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        final TableInfo _existingTheme = TableInfo.read(_db, "theme");
        if (! _infoTheme.equals(_existingTheme)) {
          throw new IllegalStateException("Migration didn't properly handle theme(com.fensalix.waterapp.data.db.entity.ThemeEntity).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
      }

      // There is no extra work after migration; foreign keys and tracking are set up in onOpen.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "67b0c68d4a7cd7f4df79c1d2757de997", "04781a9b8c121e84f2ebaf2103ac6baf");
    // The configuration names the database file and routes open, create and upgrade events to the
    // RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The factory from the configuration decides which SQLite implementation actually opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqConfig);
    return _helper;
  }

  // Observers of any of these nine tables are told when a write through this database changes
  // them.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The empty maps mean there are no full-text shadow tables and no views to map onto base
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "task","checklist","tag","tagcolor","location","character","characterskin","collectable","theme");
  }

  // Deletes every row from all nine tables in one transaction, then compacts the file when no
  // outer transaction remains open.
  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, since the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Older SQLite lacks defer_foreign_keys, so foreign keys are switched off instead
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // From here, an error in any DELETE skips setTransactionSuccessful, so endTransaction rolls
      // all of the deletes back together.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring the checks to commit lets task be emptied while checklist rows still point at
        // it. The constraints are checked only at commit, when every table is empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The delete order follows the table list, not the foreign-key order, which the deferred or
      // disabled checks allow.
      _db.execSQL("DELETE FROM `task`");
      _db.execSQL("DELETE FROM `checklist`");
      _db.execSQL("DELETE FROM `tag`");
      _db.execSQL("DELETE FROM `tagcolor`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `character`");
      _db.execSQL("DELETE FROM `characterskin`");
      _db.execSQL("DELETE FROM `collectable`");
      _db.execSQL("DELETE FROM `theme`");
      // Only when this is reached does endTransaction commit rather than roll back.
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally, so a failed DELETE still releases it.
      super.endTransaction();
      // Enforcement is restored after the transaction has ended, on both the success and the
      // failure paths.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM cannot run inside a transaction, which is why it follows endTransaction. While
        // an outer transaction is still open, only the checkpoint above runs and the file is not
        // vacuumed.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns one shared CharacterDaoImpl bound to this database. The first read skips locking once
  // the field is set. The second check inside the lock stops two threads that both saw null from
  // creating two instances.
  @Override
  public CharacterDao getCharacterDao() {
    if (characterDao != null) {
      return characterDao;
    } else {
      synchronized(this) {
        if(characterDao == null) {
          characterDao = new CharacterDaoImpl(this);
        }
        return characterDao;
      }
    }
  }

  // Same lazy, lock-checked pattern as getCharacterDao, for the skin DAO.
  @Override
  public CharacterSkinDao getCharacterSkinDao() {
    if (characterSkinDao != null) {
      return characterSkinDao;
    } else {
      synchronized(this) {
        if(characterSkinDao == null) {
          characterSkinDao = new CharacterSkinDaoImpl(this);
        }
        return characterSkinDao;
      }
    }
  }

  // Builds ChecklistDaoImpl at most once under the database's monitor and returns the cached one
  // afterwards.
  @Override
  public ChecklistDao getChecklistDao() {
    if (checklistDao != null) {
      return checklistDao;
    } else {
      synchronized(this) {
        if(checklistDao == null) {
          checklistDao = new ChecklistDaoImpl(this);
        }
        return checklistDao;
      }
    }
  }

  // Same once-only creation for the collectable DAO.
  @Override
  public CollectableDao getCollectableDao() {
    if (collectableDao != null) {
      return collectableDao;
    } else {
      synchronized(this) {
        if(collectableDao == null) {
          collectableDao = new CollectableDaoImpl(this);
        }
        return collectableDao;
      }
    }
  }

  // Same once-only creation for the location DAO.
  @Override
  public LocationDao getLocationDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new LocationDaoImpl(this);
        }
        return locationDao;
      }
    }
  }

  // Same once-only creation for the tag color DAO.
  @Override
  public TagColorDao getTagColorDao() {
    if (tagColorDao != null) {
      return tagColorDao;
    } else {
      synchronized(this) {
        if(tagColorDao == null) {
          tagColorDao = new TagColorDaoImpl(this);
        }
        return tagColorDao;
      }
    }
  }

  // Same once-only creation for the tag DAO.
  @Override
  public TagDao getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new TagDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  // Same once-only creation for the task DAO. Every getter locks on this object, so a first call
  // here briefly waits if another getter is creating its DAO.
  @Override
  public TaskDao getTaskDao() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new TaskDaoImpl(this);
        }
        return taskDao;
      }
    }
  }

  // Same once-only creation for the theme DAO.
  @Override
  public ThemeDao getThemeDao() {
    if (themeDao != null) {
      return themeDao;
    } else {
      synchronized(this) {
        if(themeDao == null) {
          themeDao = new ThemeDaoImpl(this);
        }
        return themeDao;
      }
    }
  }
}
