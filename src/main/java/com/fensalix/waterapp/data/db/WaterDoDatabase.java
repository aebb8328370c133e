/*
 * Room database for tasks, tags, checklists, locations, themes, characters, skins, collectables
 * and tag colors, served as one shared instance through DatabaseFactory. Six SQLite triggers stamp
 * modified times on updates and give inserted rows without a server id a negative one. Sync turns
 * them off with beginSync and back on with endSync, so those two calls bracket a sync.
 * initializeAsync wipes every table with the triggers off, then runs initDatabase, which seeds
 * each empty table in turn and recreates the triggers last.
 */
package com.fensalix.waterapp.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.fensalix.waterapp.data.db.entity.CharacterEntity;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.ITag;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.TagColorEntity;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.payment.CharacterDao;
import com.fensalix.waterapp.feature.payment.CharacterSkinDao;
import com.fensalix.waterapp.feature.payment.ChecklistDao;
import com.fensalix.waterapp.feature.payment.CollectableDao;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import com.fensalix.waterapp.feature.payment.LocationDao;
import androidx.room.migration.Migration;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.fensalix.waterapp.feature.payment.TagColorDao;
import com.fensalix.waterapp.feature.payment.TagDao;
import com.fensalix.waterapp.feature.payment.TaskDatabaseMigrations;
import com.fensalix.waterapp.feature.payment.ThemeDao;
import com.fensalix.waterapp.feature.payment.TaskDao;

import java.sql.SQLException;
import java.util.List;

public abstract class WaterDoDatabase extends RoomDatabase {
     /**
      * Volatile, so a thread that skips the lock in getOrCreate still sees a fully built database.
      */
     public static volatile WaterDoDatabase instance;
     /**
      * Created once in the static block; Companion points to this same object.
      */
     public static final WaterDoDatabase.DatabaseFactory factory;
     /** The name Java callers use for the factory. */
     public static final WaterDoDatabase.DatabaseFactory Companion;

     /**
      * Static shortcut to the factory's double-checked getOrCreate.
      */
     public static WaterDoDatabase getInstance(Context context) {
          return factory.getOrCreate(context);
     }

     public abstract TaskDao getTaskDao();

     public abstract LocationDao getLocationDao();

     public abstract TagDao getTagDao();

     public abstract ChecklistDao getChecklistDao();

     public abstract ThemeDao getThemeDao();

     public abstract CharacterDao getCharacterDao();

     public abstract CharacterSkinDao getCharacterSkinDao();

     public abstract CollectableDao getCollectableDao();

     public abstract TagColorDao getTagColorDao();

     /**
      * Plain-named aliases for four of the abstract getters; each returns what its getter returns.
      */
     public final ChecklistDao checklistDao() {
          return getChecklistDao();
     }

     public final TagDao tagDao() {
          return getTagDao();
     }

     public final LocationDao locationDao() {
          return getLocationDao();
     }

     public final CharacterDao characterDao() {
          return getCharacterDao();
     }

     /**
      * Resets the store: drops the triggers, deletes every row, then reseeds. Because the triggers
      * are dropped first, the seed inserts in initDatabase run without any create trigger, and the
      * triggers come back only at the end of that chain. Nothing runs until the returned
      * Completable is subscribed.
      */
     public final Completable initializeAsync(Context context) {
          Completable completable = Completable.create(new CompletableOnSubscribe() {
               @Override
               public final void subscribe(CompletableEmitter it) throws SQLException {
                    // DROP TRIGGER raises SQLiteException for a trigger that is absent; that
                    // exception is ignored so the wipe still runs.
                    try {
                         WaterDoDatabase.this.dropTriggers();
                    } catch (SQLiteException e) {
                         // Triggers may not exist yet
                    }

                    WaterDoDatabase.this.clearAllTables();
                    it.onComplete();
               }
          }).andThen(this.initDatabase(context));
          return completable;
     }

     /**
      * Removes the six triggers one statement at a time; without IF EXISTS, each statement fails
      * if its trigger is absent.
      */
     public final void dropTriggers() throws SQLiteException, SQLException {
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER task_update_trigger");
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER tag_update_trigger");
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER checklist_update_trigger");
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER task_create_trigger");
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER tag_create_trigger");
          this.getOpenHelper().getWritableDatabase().execSQL("DROP TRIGGER checklist_create_trigger");
     }

     /** Sync writes server ids, sync times and pulled rows as they are: the triggers are off meanwhile. */
     public final void beginSync() throws SQLiteException, SQLException {
          this.dropTriggers();
     }

     /**
      * Restores the triggers after a sync. CREATE TRIGGER fails if the trigger already exists, so
      * this call belongs after beginSync.
      */
     public final void endSync() throws SQLiteException, SQLException {
          this.createTriggers();
     }

     /**
      * Update triggers fire only when the statement left the modified time unchanged, then set it
      * to the current Unix seconds times 1000, so stamps are milliseconds with no sub-second part;
      * an update that writes its own time is left alone. Create triggers fill a null server id
      * with the negated local id, so a task inserted as row 7 gets server id -7.
      */
     public final void createTriggers() throws SQLiteException, SQLException {
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER task_update_trigger AFTER UPDATE ON task FOR EACH ROW WHEN OLD.task_modified_time == NEW.task_modified_time BEGIN UPDATE task SET task_modified_time = CAST(STRFTIME('%s', 'now') AS INTEGER) * 1000 WHERE task_id = NEW.task_id; END;");
          // A tag update also restamps every task that uses the tag, then the tag itself.
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER tag_update_trigger AFTER UPDATE ON tag FOR EACH ROW WHEN OLD.tag_modified_time == NEW.tag_modified_time BEGIN UPDATE task SET task_modified_time = CAST(STRFTIME('%s', 'now') AS INTEGER) * 1000 WHERE task.task_tag_id = NEW.tag_id; UPDATE tag SET tag_modified_time = CAST(STRFTIME('%s', 'now') AS INTEGER) * 1000 WHERE tag_id = NEW.tag_id; END;");
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER checklist_update_trigger AFTER UPDATE ON checklist FOR EACH ROW WHEN OLD.checklist_modified_time == NEW.checklist_modified_time BEGIN UPDATE checklist SET checklist_modified_time = CAST(STRFTIME('%s', 'now') AS INTEGER) * 1000 WHERE checklist_id = NEW.checklist_id; END;");
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER task_create_trigger AFTER INSERT ON task FOR EACH ROW WHEN NEW.task_server_id IS NULL BEGIN UPDATE task SET task_server_id = -NEW.task_id WHERE task_id = NEW.task_id; END;");
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER tag_create_trigger AFTER INSERT ON tag FOR EACH ROW WHEN NEW.tag_server_id IS NULL BEGIN UPDATE tag SET tag_server_id = -NEW.tag_id WHERE tag_id = NEW.tag_id; END;");
          this.getOpenHelper().getWritableDatabase().execSQL("CREATE TRIGGER checklist_create_trigger AFTER INSERT ON checklist FOR EACH ROW WHEN NEW.checklist_server_id IS NULL BEGIN UPDATE checklist SET checklist_server_id = -NEW.checklist_id WHERE checklist_id = NEW.checklist_id; END;");
     }

     /**
      * Seeds defaults in a fixed order: locations, themes, characters, skins, collectables, then
      * tag colors together with three built-in tags. Each step reads its whole table and writes
      * defaults only if the table is empty, so running it over a filled database adds nothing. The
      * writes run synchronously inside flatMapCompletable, and each step returns an already
      * finished Completable.
      */
     public final Completable initDatabase(final Context c) {
          Completable completable = this.getLocationDao().getAllLocationEntities().flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    // Bridges the untyped Function to the typed overload below; the cast relies on
                    // the DAO emitting a List.
                    return this.apply((List) o);
               }

               public final Completable apply(List<LocationEntity> it) {
                    if (it.isEmpty()) {
                         for (LocationEntity entity : LocationEntity.Companion.populateDefaults()) {
                              WaterDoDatabase.this.getLocationDao().updateLocation(entity);
                         }
                    }

                    return Completable.complete();
               }
          }).andThen(this.getThemeDao().getAll()).flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    return this.apply((List) o);
               }

               public final Completable apply(List<ThemeEntity> it) {
                    if (it.isEmpty()) {
                         for (ThemeEntity entity : ThemeEntity.Companion.populateDefaults()) {
                              WaterDoDatabase.this.getThemeDao().insert(entity);
                         }
                    }

                    return Completable.complete();
               }
          }).andThen(this.getCharacterDao().getAll()).flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    return this.apply((List) o);
               }

               public final Completable apply(List<CharacterEntity> it) {
                    if (it.isEmpty()) {
                         for (CharacterEntity entity : CharacterEntity.Companion.populateDefaults()) {
                              WaterDoDatabase.this.getCharacterDao().insert(entity);
                         }
                    }

                    return Completable.complete();
               }
          }).andThen(this.getCharacterSkinDao().getAll()).flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    return this.apply((List) o);
               }

               public final Completable apply(List<CharacterSkinEntity> it) {
                    if (it.isEmpty()) {
                         for (CharacterSkinEntity entity : CharacterSkinEntity.Companion.populateDefaults()) {
                              WaterDoDatabase.this.getCharacterSkinDao().insert(entity);
                         }
                    }

                    return Completable.complete();
               }
          }).andThen(this.getCollectableDao().getAll()).flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    return this.apply((List) o);
               }

               public final Completable apply(List<CollectableEntity> it) {
                    if (it.isEmpty()) {
                         for (CollectableEntity entity : CollectableEntity.Companion.populateDefaults()) {
                              WaterDoDatabase.this.getCollectableDao().insert(entity);
                         }
                    }

                    return Completable.complete();
               }
          }).andThen(this.getTagColorDao().getAll()).flatMapCompletable(new Function() {
               @Override
               public Object apply(Object o) {
                    return this.apply((List) o);
               }

               public final Completable apply(List<TagColorEntity> it) {
                    // The emptiness of the tag color table also decides whether the unset,
                    // personal and work tags are inserted, so a database that has tag colors but
                    // no tags gets no default tags.
                    if (it.isEmpty()) {
                         WaterDoDatabase.this.getTagColorDao().insertAll(TagColorEntity.companion.getTAG_COLORS().values());
                         WaterDoDatabase.this.getTagDao().insert(ITag.Companion.getUnsetTag(c).getEntity());
                         WaterDoDatabase.this.getTagDao().insert(ITag.Companion.createPersonalTag(c).getEntity());
                         WaterDoDatabase.this.getTagDao().insert(ITag.Companion.createWorkTag(c).getEntity());
                    }

                    return Completable.complete();
               }
          }).andThen(new CompletableSource() {
               @Override
               public final void subscribe(CompletableObserver it) {
                    // An SQLiteException is swallowed, and finally reports completion on every
                    // path. Any other throwable then reaches the outer catch and is rethrown
                    // unchecked by sneakyThrow, after onComplete has already been called.
                    try {
                         try {
                              WaterDoDatabase.this.createTriggers();
                         } catch (SQLiteException e) {
                              // Triggers may already exist
                         } finally {
                              it.onComplete();
                         }
                    } catch (Throwable thrown) {
                         throw sneakyThrow(thrown);
                    }
               }

               // Rethrows checked exceptions without declaring them
               private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // The generic cast is erased at runtime, so the throwable leaves unchanged,
                    // whatever its type.
                    throw (T) thrown;
               }
          });
          return completable;
     }

     static {
          // Both names refer to one factory, so callers using Companion and callers using
          // getInstance share the same database instance.
          factory = new WaterDoDatabase.DatabaseFactory();
          Companion = factory;
     }

     /**
      * Owns creation of the single database; both getInstance methods lead to getOrCreate.
      */
     public static final class DatabaseFactory {
          public DatabaseFactory() {
          }

          public final WaterDoDatabase getInstance(Context context) {
               return getOrCreate(context);
          }

          /**
           * Double-checked locking: the unlocked read serves the common case, and the second read
           * under the factory's lock stops two threads that both saw null from each building a
           * database. Only the context of the first successful call is used to build it; later
           * calls just return the stored instance.
           */
          public final WaterDoDatabase getOrCreate(Context context) {
               WaterDoDatabase database = WaterDoDatabase.instance;
               if (database == null) {
                    synchronized (this) {
                         database = WaterDoDatabase.instance;
                         if (database == null) {
                              RoomDatabase.Builder builder = Room.databaseBuilder(context, WaterDoDatabase.class, "WaterDo.db");
                              // Registered migrations let Room upgrade an existing WaterDo.db from
                              // an older schema version.
                              Migration[] migrations = TaskDatabaseMigrations.INSTANCE.getMigrations();
                              builder.addMigrations(migrations);
                              // The stamping triggers rewrite the row they fire on; SQLite here
                              // starts with recursive triggers on, and an update within the second
                              // of the last stamp would then fire them again without end.
                              builder.addCallback(new RoomDatabase.Callback() {
                                   @Override
                                   public void onOpen(SupportSQLiteDatabase db) {
                                        db.query("PRAGMA recursive_triggers = OFF").close();
                                   }
                              });
                              database = (WaterDoDatabase) builder.build();
                              // Stored only after build returns, so other threads see either null
                              // or a built database.
                              WaterDoDatabase.instance = database;
                         }
                    }
               }

               return database;
          }
     }
}
