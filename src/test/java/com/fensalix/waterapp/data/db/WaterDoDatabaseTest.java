/*
 * Checks the app's database as the start leaves it: seeded rows, a migration from version 4 to 5,
 * and triggers that stamp modified times and negative server ids. Every test starts through
 * reopen. It waits for the start's database chain to install its six triggers, closes the instance
 * and deletes the file, and can write an older file in its place. It then reruns StartupTasks and
 * waits for the triggers again. DAO calls go through io, or subscribe on Schedulers.io, so they
 * run off the test thread, while raw SQL goes through the db handle. The singleton instance is
 * shared state, so it is closed and cleared after each test.
 */
package com.fensalix.waterapp.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.StartupTasks;
import com.fensalix.waterapp.feature.payment.TaskDao;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's database file as the app's start opens, migrates and seeds it. */
@RunWith(RobolectricTestRunner.class)
public class WaterDoDatabaseTest {
    /**
     * The same Application whose start opened the database, so its database path is the file the
     * app uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recorded before reopen closes the start's instance, so a later test can prove that the start
     * opened the database.
     */
    private boolean openedAtStart;
    /**
     * The writable handle that reopen returns, used for raw queries and statements.
     */
    private SupportSQLiteDatabase db;

    /**
     * The app's start has opened the database; the test starts over from a new file, since the
     * singleton outlives the Application of an earlier test in the same sandbox.
     */
    @Before
    public void freshDatabase() {
        // This must be read before reopen, because reopen closes the instance and sets it to null.
        openedAtStart = WaterDoDatabase.instance != null;
        db = reopen(null);
    }

    @After
    public void closeDatabase() {
        // reopen also calls this method, so the null check covers the case where nothing is open
        // yet.
        if (WaterDoDatabase.instance != null) {
            WaterDoDatabase.instance.close();
            WaterDoDatabase.instance = null;
        }
    }

    @Test
    public void freshDatabaseHoldsSeedAndListsSavedTaskWithTagAndColour() {
        assertTrue(openedAtStart);
        // The seed writes seven tag colours.
        assertEquals(7, count(db, "SELECT COUNT(*) FROM tagcolor"));
        // Columns are joined by commas and rows by '|', as rows builds them, in tag_id order.
        assertEquals("Unset,0,default|Personal,-1,red|Work,-2,blue", rows(db,
                "SELECT tag_name, tag_server_id, tagcolor_name FROM tag INNER JOIN tagcolor"
                        + " ON tag_color_id = tagcolor_id ORDER BY tag_id"));
        // The five seed counts are joined into one string, so a failure shows all of them at once.
        assertEquals("2 2 9 9 6", count(db, "SELECT COUNT(*) FROM location") + " "
                + count(db, "SELECT COUNT(*) FROM theme") + " " + count(db, "SELECT COUNT(*) FROM character")
                + " " + count(db, "SELECT COUNT(*) FROM characterskin") + " "
                + count(db, "SELECT COUNT(*) FROM collectable"));

        final TaskDao taskDao = WaterDoDatabase.factory.getOrCreate(app).getTaskDao();
        // count reads the first column of the first row, so here it returns the Work tag's id
        // rather than a count.
        long workTagId = count(db, "SELECT tag_id FROM tag WHERE tag_name = 'Work'");
        final TaskEntity task = task("Water the plants", workTagId, DateTime.now());
        // The DAO insert runs on the io scheduler and returns the new row id, which the later
        // checks compare against.
        long id = io(new Callable<Long>() {
            @Override
            public Long call() {
                return taskDao.insert(task);
            }
        });

        // blockingFirst takes only the first list the query stream emits, which already holds the
        // inserted task.
        List<TaskWithTag> listed = WaterDoDatabase.factory.getOrCreate(app).getChecklistDao().getTasksSortedByDate().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(1, listed.size());
        TaskWithTag shown = listed.get(0);
        assertEquals(id, shown.getId());
        assertEquals("Water the plants", shown.getTitle());
        assertEquals("Work", shown.tag.getName());
        // The colour comes through the tag, so this checks the join from task to tag to tagcolor.
        assertEquals("blue", shown.tag.getTagColor().getName());
    }

    @Test
    public void version4DatabaseMigratesTo5KeepingItsRows() {
        // beforeOpen runs after the file is deleted and before StartupTasks opens it. Room
        // therefore finds a version-4 file and must run its 4 -> 5 migration.
        db = reopen(new Runnable() {
            @Override
            public void run() {
                File file = app.getDatabasePath("WaterDo.db");
                SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
                for (String sql : VERSION_4_SCHEMA) {
                    old.execSQL(sql);
                }
                // The colour ids are given explicitly, because the tag rows below refer to 0 and
                // 3.
                old.execSQL("INSERT INTO tagcolor VALUES (0, 'default'), (3, 'green')");
                // Values follow the version-4 column order: tag_id, tag_server_id, tag_name,
                // tag_color_id, tag_is_deleted, tag_modified_time, tag_sync_time. Tag 5, "Garden",
                // points at colour 3, "green".
                old.execSQL("INSERT INTO tag VALUES (0, 0, 'Unset', 0, 0, 1, 0), (5, 12, 'Garden', 3, 0, 1, 0)");
                // Task 7 points at tag 5. The nullable done and snooze columns are left out, so
                // they stay NULL.
                old.execSQL("INSERT INTO task (task_id, task_server_id, task_title, task_importance, task_memo,"
                        + " task_tag_id, task_due_at, task_is_repeating, task_repeating_amount, task_repeating_unit,"
                        + " task_series_id, task_sequence_num, task_is_remind_enabled, task_is_restored,"
                        + " task_created_at, task_modified_time, task_is_deleted, task_sync_time)"
                        + " VALUES (7, 70, 'Repot the fern', 2, 'big pot', 5, 1700000000000, 0, 0, 'day', 's-7', 1,"
                        + " 0, 0, 1600000000000, 1600000000000, 0, 0)");
                // setVersion writes SQLite's user_version, which is what makes the file read as
                // version 4.
                old.setVersion(4);
                old.close();
            }
        });
        assertEquals(5, db.getVersion());
        // The row written at version 4 is still there after migration, with its tag and colour
        // still joined.
        assertEquals("7,70,Repot the fern,big pot,Garden,green", rows(db,
                "SELECT task_id, task_server_id, task_title, task_memo, tag_name, tagcolor_name FROM task"
                        + " INNER JOIN tag ON task_tag_id = tag_id INNER JOIN tagcolor ON tag_color_id = tagcolor_id"));
        // The checklist table exists only after migration. checklist_server_id is left out so that
        // the insert trigger fills it.
        db.execSQL("INSERT INTO checklist (checklist_task_id, checklist_is_checked, checklist_title,"
                + " checklist_sort_index, checklist_modified_time, checklist_is_deleted, checklist_sync_time)"
                + " VALUES (7, 0, 'Buy soil', 0, 1, 0, 0)");
        // As the first row of a new table, the checklist row gets id 1, and the trigger sets its
        // server id to -1.
        assertEquals(-1, count(db, "SELECT checklist_server_id FROM checklist"));
    }

    @Test
    public void triggersStampModifiedTimeAndNegativeServerIdOnInsert() {
        final TaskDao taskDao = WaterDoDatabase.factory.getOrCreate(app).getTaskDao();
        // Tag id 0 is the seeded "Unset" tag. A modified time of 1000 ms sets up the update check
        // below.
        final TaskEntity task = task("Call mum", 0, new DateTime(1000L));
        final long id = io(new Callable<Long>() {
            @Override
            public Long call() {
                return taskDao.insert(task);
            }
        });
        // The insert trigger sets the server id to the negated row id, for example id 1 gives -1.
        assertEquals(-id, count(db, "SELECT task_server_id FROM task WHERE task_id = ?", id));

        // A time written explicitly is kept; an update that leaves it unchanged gets stamped.
        db.execSQL("UPDATE task SET task_modified_time = 1000 WHERE task_id = ?", new Object[] {id});
        // An update that writes task_modified_time itself keeps the value it wrote.
        assertEquals(1000, count(db, "SELECT task_modified_time FROM task WHERE task_id = ?", id));
        task.setId(id);
        task.setServerId(-id);
        task.setTitle("Call mum tonight");
        // Rounded down to the whole second so that a stamp with one-second precision still passes.
        // For example, 12345 ms gives 12000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        io(new Callable<Long>() {
            @Override
            public Long call() {
                // The entity still carries modified time 1000, equal to the stored value, so this
                // is the unchanged case the trigger stamps with the current time.
                taskDao.update(task);
                return 0L;
            }
        });
        long stamped = count(db, "SELECT task_modified_time FROM task WHERE task_id = ?", id);
        assertTrue("modified_time " + stamped, stamped >= before && stamped <= System.currentTimeMillis());

        // Neither tag_id nor tag_server_id is given, so the autoincrement id and the trigger
        // choose them.
        db.execSQL("INSERT INTO tag (tag_name, tag_color_id, tag_is_deleted, tag_modified_time, tag_sync_time)"
                + " VALUES ('Errands', 1, 0, 1, 0)");
        // The same rule holds for tags: the server id is the negated tag_id.
        assertEquals(-count(db, "SELECT tag_id FROM tag WHERE tag_name = 'Errands'"),
                count(db, "SELECT tag_server_id FROM tag WHERE tag_name = 'Errands'"));
    }

    /**
     * Waits for the start's database work, closes the database, lets {@code beforeOpen} write a
     * file in its place, then runs the start's database work again and waits until its chain has
     * installed the triggers, its last step.
     */
    private SupportSQLiteDatabase reopen(Runnable beforeOpen) {
        // Waits for the start's own chain on the current file first, so that chain has finished
        // before the file is closed and deleted.
        awaitTriggers(com.fensalix.waterapp.AppScreens.started(app).getOpenHelper().getWritableDatabase());
        closeDatabase();
        app.deleteDatabase("WaterDo.db");
        // Recreates the databases folder, so the beforeOpen step can open a file there with
        // openOrCreateDatabase.
        app.getDatabasePath("WaterDo.db").getParentFile().mkdirs();
        if (beforeOpen != null) {
            beforeOpen.run();
        }
        // Runs the start's database work again on the new or replaced file.
        StartupTasks.run(app);
        // getOrCreate opens a new instance, because closeDatabase has cleared the old one.
        SupportSQLiteDatabase opened = WaterDoDatabase.factory.getOrCreate(app).getOpenHelper().getWritableDatabase();
        awaitTriggers(opened);
        return opened;
    }

    /**
     * Polls every 20 ms until six triggers exist, and fails the test if 10 s pass first.
     */
    private static void awaitTriggers(SupportSQLiteDatabase db) {
        long deadline = System.currentTimeMillis() + 10000;
        // Installing the triggers is the last step of the start's chain, so six triggers mean
        // set-up has ended.
        while (count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'trigger'") < 6) {
            assertTrue("triggers not installed", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while sleeping fails the test instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Subscribes the work on the io scheduler and blocks until it returns. An exception thrown by
     * the work is rethrown here.
     */
    private static <T> T io(Callable<T> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Builds a task through TaskEntity's positional constructor. Only the title, tag id and
     * modified time vary between calls, and the series id is derived from the title.
     */
    private static TaskEntity task(String title, long tagId, DateTime modified) {
        return new TaskEntity(0, null, title, 1, "", tagId, DateTime.now().plusHours(1), null, false, 0,
                ITask.RepeatingUnit.Day, "series-" + title, 1, false, false, DateTime.now(), null, null,
                modified, false, new DateTime(0L));
    }

    /**
     * Returns the first column of the first row as a long, so the query must return at least one
     * row.
     */
    private static long count(SupportSQLiteDatabase db, String sql, Object... args) {
        try (Cursor cursor = db.query(sql, args)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /**
     * Flattens the result into one string: columns joined by ',' and rows by '|'. A NULL column
     * appears as "null".
     */
    private static String rows(SupportSQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = db.query(sql)) {
            while (cursor.moveToNext()) {
                if (out.length() > 0) {
                    out.append('|');
                }
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    out.append(i > 0 ? "," : "").append(cursor.getString(i));
                }
            }
        }
        return out.toString();
    }

    /** The schema at version 4: version 5 without the checklist table that 4 to 5 adds. */
    private static final String[] VERSION_4_SCHEMA = {
        "CREATE TABLE `task` (`task_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_server_id` INTEGER, `task_title` TEXT NOT NULL, `task_importance` INTEGER NOT NULL, `task_memo` TEXT NOT NULL, `task_tag_id` INTEGER NOT NULL, `task_due_at` INTEGER, `task_is_repeating` INTEGER NOT NULL, `task_repeating_amount` INTEGER NOT NULL, `task_repeating_unit` TEXT NOT NULL, `task_series_id` TEXT NOT NULL, `task_sequence_num` INTEGER NOT NULL, `task_is_remind_enabled` INTEGER NOT NULL, `task_is_restored` INTEGER NOT NULL, `task_created_at` INTEGER NOT NULL, `task_done_at` INTEGER, `task_done_date` INTEGER, `task_modified_time` INTEGER NOT NULL, `task_is_deleted` INTEGER NOT NULL, `task_sync_time` INTEGER NOT NULL, `task_snooze_to` INTEGER DEFAULT NULL, FOREIGN KEY(`task_tag_id`) REFERENCES `tag`(`tag_id`) ON UPDATE CASCADE ON DELETE CASCADE )",
        "CREATE INDEX `index_task_task_tag_id` ON `task` (`task_tag_id`)",
        "CREATE UNIQUE INDEX `index_task_task_server_id` ON `task` (`task_server_id`)",
        "CREATE TABLE `tag` (`tag_id` INTEGER PRIMARY KEY AUTOINCREMENT, `tag_server_id` INTEGER, `tag_name` TEXT NOT NULL, `tag_color_id` INTEGER, `tag_is_deleted` INTEGER NOT NULL, `tag_modified_time` INTEGER NOT NULL, `tag_sync_time` INTEGER NOT NULL, FOREIGN KEY(`tag_color_id`) REFERENCES `tagcolor`(`tagcolor_id`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )",
        "CREATE INDEX `index_tag_tag_color_id` ON `tag` (`tag_color_id`)",
        "CREATE UNIQUE INDEX `index_tag_tag_server_id` ON `tag` (`tag_server_id`)",
        "CREATE TABLE `tagcolor` (`tagcolor_id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagcolor_name` TEXT NOT NULL)",
        "CREATE TABLE `location` (`location_gid` INTEGER NOT NULL, `location_is_premium_required` INTEGER NOT NULL, `location_is_unlocked` INTEGER NOT NULL, `location_is_seen` INTEGER NOT NULL, `location_prefix` TEXT NOT NULL, `location_image_scale` INTEGER NOT NULL, `location_banner_color` TEXT, `location_banner_background_color` TEXT, `location_collectable_background_color` TEXT, PRIMARY KEY(`location_gid`))",
        "CREATE TABLE `character` (`character_gid` INTEGER NOT NULL, `character_location_gid` INTEGER NOT NULL, `character_prefix` TEXT NOT NULL, PRIMARY KEY(`character_gid`), FOREIGN KEY(`character_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX `index_character_character_location_gid` ON `character` (`character_location_gid`)",
        "CREATE TABLE `characterskin` (`characterskin_gid` INTEGER NOT NULL, `characterskin_prefix` TEXT NOT NULL, `characterskin_character_gid` INTEGER NOT NULL, `characterskin_is_seen` INTEGER NOT NULL, `characterskin_is_unlocked` INTEGER NOT NULL, `characterskin_is_default` INTEGER NOT NULL, `characterskin_price` INTEGER NOT NULL, PRIMARY KEY(`characterskin_gid`), FOREIGN KEY(`characterskin_character_gid`) REFERENCES `character`(`character_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX `index_characterskin_characterskin_character_gid` ON `characterskin` (`characterskin_character_gid`)",
        "CREATE TABLE `collectable` (`collectable_gid` INTEGER NOT NULL, `collectable_location_gid` INTEGER NOT NULL, `collectable_prefix` TEXT NOT NULL, `collectable_is_unlocked` INTEGER NOT NULL, `collectable_is_seen` INTEGER NOT NULL, `collectable_price` INTEGER NOT NULL, PRIMARY KEY(`collectable_gid`), FOREIGN KEY(`collectable_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX `index_collectable_collectable_location_gid` ON `collectable` (`collectable_location_gid`)",
        "CREATE TABLE `theme` (`theme_gid` INTEGER NOT NULL, `theme_location_gid` INTEGER NOT NULL, `theme_is_default` INTEGER NOT NULL, `theme_is_unlocked` INTEGER NOT NULL, `theme_prefix` TEXT NOT NULL, `theme_image_scale` INTEGER NOT NULL, PRIMARY KEY(`theme_gid`), FOREIGN KEY(`theme_location_gid`) REFERENCES `location`(`location_gid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX `index_theme_theme_location_gid` ON `theme` (`theme_location_gid`)",
    };
}
