/*
 * Runs at app start. Features are set up first on the calling thread. The database setup then runs
 * on the io scheduler together with the unpacking of bundled content on a first start. The game
 * state is restored only when both finish, and a failure in either is only logged, so the state is
 * then not restored.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Work the app does once at each start, before any screen shows.
 */
public final class StartupTasks {
    public static void run(final Application app) {
        Features.init(app);
        // The content the app ships with (the art of its locations, their default theme and the
        // characters) is unpacked on the first start; later content is downloaded beside it.
        Completable content = Completable.complete();
        // The files/location folder marks content as already unpacked; once it exists, content
        // stays an already completed Completable.
        if (!new File(app.getFilesDir(), "location").exists()) {
            ContentDownloader downloader = ContentDownloader.INSTANCE;
            // andThen runs the three unpackings one after another; the first to fail skips the
            // rest and fails content.
            content = downloader.unpackThemeAssets(app)
                    .andThen(downloader.unpackLocationAssets(app))
                    .andThen(downloader.unpackCharacterSkinAssets(app))
                    .doOnComplete(() -> Logger.log("Content unpacked"));
        }
        // Opens (and migrates) the database, then seeds each empty table and installs the sync
        // triggers; both steps leave a database that already has them as it is. With both the
        // database and the content ready, the game's coins, water, skin and theme come back.
        final WaterDoDatabase database = WaterDoDatabase.factory.getOrCreate(app);
        // mergeWith subscribes to both at once and completes when both have; the first error ends
        // the whole with that error.
        database.initDatabase(app).mergeWith(content)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Logger.log("Database ready");
                        GamePropertyManager.INSTANCE.restoreState(app, database, new PreferenceManager(app), RetrofitClient.Companion.getInstance(app).getApiService());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        Logger.e(t, "Database or content setup failed");
                    }
                });
    }
}
