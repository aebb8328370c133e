/*
 * A singleton that starts SyncService with action intents for full, post-login and single-entity
 * syncs, cancels task notifications, and keeps a lazily created sync log in the app's files. Every
 * entry point that starts a sync first remembers the application context, which getLogTree needs
 * before it can create the log. A single sync runs only for a logged-in user, and
 * scheduleSyncReminder starts a full sync only after a day without one.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.fensalix.waterapp.feature.sync.SyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the app does on the device around the local data: posted notifications, the sync of
 * changed tasks and tags (SyncService) and the log of those syncs.
 */
public final class LocalDataSync {
    public static final LocalDataSync INSTANCE = new LocalDataSync();
    /**
     * The same object under a second name.
     */
    public static final LocalDataSync instance = INSTANCE;

    private Context context;
    private LogTree logTree;

    /** Takes down every task notification the app has posted. */
    public final void cancelAllNotifications(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /** A task was saved, finished, restored or deleted: its notification goes, and it syncs. */
    public final void taskChanged(Context context, long taskId) {
        // Notifications are keyed by the task id narrowed to int.
        NotificationManagerCompat.from(context).cancel((int) taskId);
        pushSingle(context, "task", taskId);
    }

    /** A tag was saved or deleted: it syncs. */
    public final void tagChanged(Context context, long tagId) {
        pushSingle(context, "tag", tagId);
    }

    /** Full sync (CollectableManager waits on its state). */
    public static void startFullSync(Context context) {
        INSTANCE.startSync(context, "ACTION_FULL_SYNC");
    }

    public final void syncAfterLogin(Context context) {
        startSync(context, "ACTION_SYNC_WITH_DATA_MIGRATION");
    }

    public final void syncAfterRegistration(Context context) {
        startSync(context, "ACTION_SYNC_WITH_DATA_MIGRATION");
    }

    /** On each start of the main screen: a logged-in user not synced for a day syncs. */
    public final void scheduleSyncReminder(Context context, long lastSyncTime) {
        remember(context);
        // 24 * 60 * 60 * 1000L is one day in milliseconds, and the L keeps the product a long. For
        // example, a last sync 25 hours ago gives 90,000,000 > 86,400,000, so a full sync starts.
        if (UserSessionManager.instance.isLoggedIn() && System.currentTimeMillis() - lastSyncTime > 24 * 60 * 60 * 1000L) {
            startSync(context, "ACTION_FULL_SYNC");
        }
    }

    /** The sync log, once the app has given its context; SyncService plants it while it works. */
    public final synchronized LogTree getLogTree() {
        // Synchronized, so threads that call at once share one LogTree.
        if (logTree == null && context != null) {
            logTree = new LogTree(new File(context.getFilesDir(), "logs/sync.log"));
        }
        return logTree;
    }

    /** Copies the log into the cache (where the FileProvider shares from) and hands the copy on. */
    public static void copySyncLog(Context context, Function1<? super File, Unit> callback) {
        // Remembered first so that getLogTree can create the log even if no sync has run yet.
        INSTANCE.remember(context);
        LogTree tree = INSTANCE.getLogTree();
        // Flushed so that lines still held by the tree reach the file before it is copied.
        tree.flush();
        File copy = new File(context.getCacheDir(), "waterdo_log.txt");
        try (InputStream in = new FileInputStream(tree.getFile()); OutputStream out = new FileOutputStream(copy)) {
            byte[] bytes = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            for (int n; (n = in.read(bytes)) > 0; ) {
                out.write(bytes, 0, n);
            }
        } catch (IOException e) {
            Logger.log(e);
        }
        // Runs after the try, so the callback is called even when an IOException stopped the copy.
        callback.invoke(copy);
    }

    private void pushSingle(Context context, String entity, long id) {
        if (UserSessionManager.instance.isLoggedIn()) {
            // The extras name the kind and the row, for example EXTRA_ENTITY "tag" with EXTRA_ID
            // 12.
            startSync(context, new Intent("ACTION_SINGLE_SYNC").putExtra("EXTRA_ENTITY", entity).putExtra("EXTRA_ID", id));
        }
    }

    private void startSync(Context context, String action) {
        startSync(context, new Intent(action));
    }

    private void startSync(Context context, Intent intent) {
        remember(context);
        // setClass makes the intent explicit, aimed at SyncService.
        context.startService(intent.setClass(context, SyncService.class));
    }

    private synchronized void remember(Context context) {
        // Only the first context is kept, and as its application context, so no Activity is held.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }
}
