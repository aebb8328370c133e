package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import com.fensalix.waterapp.data.db.WaterDoDatabase;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Work the app does once at each start, before any screen shows.
 */
public final class StartupTasks {
    public static void run(Application app) {
        Features.init(app);
        // Opens (and migrates) the database, then seeds each empty table and installs the sync
        // triggers; both steps leave a database that already has them as it is.
        WaterDoDatabase.factory.getOrCreate(app).initDatabase(app)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Logger.log("Database ready");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        Logger.e(t, "Database setup failed");
                    }
                });
    }
}
