package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import com.fensalix.waterapp.data.db.WaterDoDatabase;

import java.io.File;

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
        // The content the app ships with (the art of its locations, their default theme and the
        // characters) is unpacked on the first start; later content is downloaded beside it.
        if (!new File(app.getFilesDir(), "location").exists()) {
            ContentDownloader downloader = ContentDownloader.INSTANCE;
            downloader.unpackThemeAssets(app)
                    .andThen(downloader.unpackLocationAssets(app))
                    .andThen(downloader.unpackCharacterSkinAssets(app))
                    .subscribe(() -> Logger.log("Content unpacked"), t -> Logger.e(t, "Content unpacking failed"));
        }
    }
}
