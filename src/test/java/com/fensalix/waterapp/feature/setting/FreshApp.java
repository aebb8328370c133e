/*
 * Resets the app's database between Robolectric tests. It waits for the start-up setup to finish,
 * closes the shared database, deletes its file, and blocks until a newly seeded one is ready.
 */
package com.fensalix.waterapp.feature.setting;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fensalix.waterapp.data.db.WaterDoDatabase;

import io.reactivex.schedulers.Schedulers;

/**
 * What outlives a test's application in the same sandbox: AndroidX's view model factory (holding
 * the first application) and the database singleton. Each test starts from a new, seeded file.
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset(Application app) throws Exception {
        com.fensalix.waterapp.AppScreens.freshViewModels();
        // The app's start sets up the database in the background: let it finish before the file goes.
        awaitTriggers(com.fensalix.waterapp.AppScreens.started(app).getOpenHelper().getWritableDatabase());
        // The database is closed before the file is deleted, so no open connection is left on it.
        close();
        app.deleteDatabase("WaterDo.db");
        // Seeding runs on the io scheduler while the test thread blocks until it completes, so
        // each test starts with the full seed.
        WaterDoDatabase.factory.getOrCreate(app).initDatabase(app).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Leaves no open database to the next test. */
    public static void close() {
        com.fensalix.waterapp.AppScreens.closeDatabase();
    }

    private static void awaitTriggers(SupportSQLiteDatabase db) throws InterruptedException {
        // Polls every 20 ms for up to 10 s; on timeout it returns without failing and the reset
        // goes on.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            try (Cursor cursor = db.query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'trigger'")) {
                cursor.moveToFirst();
                if (cursor.getLong(0) >= 6) return;
            }
            Thread.sleep(20);
        }
    }
}
