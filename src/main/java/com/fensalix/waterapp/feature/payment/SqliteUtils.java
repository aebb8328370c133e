/*
 * Helpers for building SQLite selections and combined arguments, and an upsert that picks insert
 * or update by counting the rows that match.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqliteUtils {

    /**
     * Empty means null or zero length here. When both are present, "a=1" and "b=2" give "(a=1) AND
     * (b=2)". An empty where returns toAppend as it is, even null, and an empty toAppend leaves
     * where unchanged.
     */
    public static String appendWhere(String where, String toAppend) {
        if (!TextUtils.isEmpty(where)) {
            if (TextUtils.isEmpty(toAppend)) {

            } else {
                where = "(" + where + ")" + " AND (" + toAppend + ")";
            }
        } else {
            where = toAppend;
        }
        return where;
    }

    /**
     * Combine two sets of selection args, inserting the latter into the first.
     */
    public static String[] combineArgs(String[] insert, String[] base) {
        // A null base returns the insert array itself.
        if (base == null) {
            return insert;
        } else {
            return combineArgs(insert, Arrays.asList(base));
        }
    }

    /**
     * Combine two sets of selection args, inserting the latter into the first.
     */
    public static String[] combineArgs(String[] insert, List<String> base) {
        if (base == null) {
            return insert;
        } else {
            String[] combinedArgs;
            if (insert != null) {
                // Entries from insert come first: ["x"] and ["y","z"] give ["x","y","z"]. With a
                // null insert, the result is a new array holding base.
                List<String> combined = new ArrayList<String>(Arrays.asList(insert));
                combined.addAll(base);
                combinedArgs = combined.toArray(new String[combined.size()]);
            } else {
                combinedArgs = base.toArray(new String[base.size()]);
            }
            return combinedArgs;
        }
    }

    public static int insertOrUpdate(SQLiteDatabase writableDatabase, String tableName, String whereClause, String[] whereArgs, ContentValues contentValues, String[] primaryKeysToRemove) {
        if (writableDatabase == null) {
            // Returns -1 when there is no database or the insert fails, 1 after an insert and 0
            // after the update path.
            return -1;
        }

        long count = DatabaseUtils.queryNumEntries(writableDatabase, tableName, whereClause, whereArgs);
        if (count == 0) {
            long row_id = writableDatabase.insert(tableName, null, contentValues);
            if (row_id == -1) {
                return -1;
            } else {
                return 1;
            }
        } else {
            // The listed keys are removed from the caller's ContentValues, so matched rows keep
            // their key columns; the object stays changed after the call.
            if (primaryKeysToRemove != null) {
                for (String key : primaryKeysToRemove) {
                    contentValues.remove(key);
                }
            }
            // Every row matching the clause is updated, and 0 is returned whatever the update
            // count.
            int affected = writableDatabase.update(tableName, contentValues, whereClause, whereArgs);
            return 0;
        }
    }
}
