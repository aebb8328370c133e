/*
 * Defines the Room migrations for the task database from version 1 to 5 and gathers them in one
 * array. Each step is keyed by its start and end version, and Room chains steps to reach the
 * target, so a version 2 database runs only the last three. The first step rebuilds the task
 * table. The later steps drop an index, add a column and create the checklist table.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class TaskDatabaseMigrations {
    /**
     * The migrations are static, so this instance only gives access to them through getMigrations.
     */
    public static final TaskDatabaseMigrations INSTANCE = new TaskDatabaseMigrations();

    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Create new table
            database.execSQL("BEGIN TRANSACTION;");
            // Removes a leftover backup table so the CREATE below does not fail if an earlier run
            // stopped partway.
            database.execSQL("DROP TABLE IF EXISTS task_backup;");
            // SQLite cannot redefine the columns or constraints of an existing table, so the table
            // is built under a temporary name, filled, and then renamed to task.
            database.execSQL("CREATE TABLE task_backup " +
                    "(`task_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`task_server_id` INTEGER, " +
                    "`task_title` TEXT NOT NULL, " +
                    "`task_importance` INTEGER NOT NULL, " +
                    "`task_memo` TEXT NOT NULL, " +
                    "`task_tag_id` INTEGER NOT NULL, " +
                    "`task_due_at` INTEGER, " +
                    "`task_is_repeating` INTEGER NOT NULL, " +
                    "`task_repeating_amount` INTEGER NOT NULL, " +
                    "`task_repeating_unit` TEXT NOT NULL, " +
                    "`task_series_id` TEXT NOT NULL, " +
                    "`task_sequence_num` INTEGER NOT NULL, " +
                    "`task_is_remind_enabled` INTEGER NOT NULL, " +
                    "`task_is_restored` INTEGER NOT NULL, " +
                    "`task_created_at` INTEGER NOT NULL, " +
                    "`task_done_at` INTEGER, " +
                    "`task_done_date` INTEGER, " +
                    "`task_modified_time` INTEGER NOT NULL, " +
                    "`task_is_deleted` INTEGER NOT NULL, " +
                    "`task_sync_time` INTEGER NOT NULL, " +
                    "FOREIGN KEY(`task_tag_id`) REFERENCES `tag`(`tag_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // Copy data
            final String newTableInsertSql = "INSERT INTO task_backup SELECT `task_id`, `task_server_id`, `task_title`, " +
                    "`task_importance`, `task_memo`, `task_tag_id`, `task_due_at`, `task_is_repeating`, " +
                    "`task_repeating_amount`, `task_repeating_unit`, `task_series_id`, " +
                    "`task_sequence_num`, `task_is_remind_enabled`, `task_is_restored`, " +
                    "`task_created_at`, `task_done_at`, `task_done_date`, `task_modified_time`, " +
                    "`task_is_deleted`, `task_sync_time` FROM task;";
            // INSERT ... SELECT maps columns by position, so the SELECT list must follow the
            // CREATE column order exactly.
            database.execSQL(newTableInsertSql);
            // Remove the old table
            database.execSQL("DROP TABLE task;");
            // Change the table name to the correct one
            database.execSQL("ALTER TABLE task_backup RENAME TO task");
            // Create indices after copying
            database.execSQL("CREATE INDEX `index_task_task_tag_id` ON `task` (`task_tag_id`)");
            // In SQLite a unique index still admits many NULL values, so rows without a server id
            // do not clash.
            database.execSQL("CREATE UNIQUE INDEX `index_task_task_server_id` ON `task` (`task_server_id`)");
            database.execSQL("COMMIT;");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // There is no IF EXISTS, so this step fails if the index is already gone.
            database.execSQL("DROP INDEX `index_tag_tag_name`;");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows that already exist get NULL in the new column.
            database.execSQL("ALTER TABLE task ADD COLUMN `task_snooze_to` INTEGER DEFAULT NULL");
        }
    };

    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step pass when the table already exists. When foreign keys
            // are enforced, deleting or re-keying a task cascades to its checklist rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS `checklist` " +
                    "(`checklist_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`checklist_server_id` INTEGER, " +
                    "`checklist_task_id` INTEGER NOT NULL, " +
                    "`checklist_is_checked` INTEGER NOT NULL, " +
                    "`checklist_title` TEXT NOT NULL, " +
                    "`checklist_sort_index` INTEGER NOT NULL, " +
                    "`checklist_modified_time` INTEGER NOT NULL, " +
                    "`checklist_is_deleted` INTEGER NOT NULL, " +
                    "`checklist_sync_time` INTEGER NOT NULL, " +
                    "FOREIGN KEY(`checklist_task_id`) REFERENCES `task`(`task_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_checklist_checklist_task_id` ON `checklist` (`checklist_task_id`)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_checklist_checklist_server_id` ON `checklist` (`checklist_server_id`)");
        }
    };

    public static final Migration[] migrations =
            new Migration[]{migration1To2, migration2To3, migration3To4, migration4To5};

    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * user.
     */
    public final Migration[] getMigrations() {
        return migrations;
    }
}
