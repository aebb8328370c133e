/*
 * Runs the app's sync against a BackendServer started locally under Robolectric. Each test signs
 * up a user, runs the app's startup tasks, makes local or remote changes, and then checks both the
 * SQLite rows and the server's stored JSON rows. Sync is never called directly: LocalDataSync or a
 * repository starts the sync service, the test takes the Intent Robolectric recorded, and run()
 * executes it, while sync() also records the SyncService state stream. otherDevice() acts as a
 * second client of the same account by sending authenticated HTTP calls straight to the server.
 * Database reads go through number() and text(), and blocking Room or network work goes through
 * io().
 */
package com.fensalix.waterapp.feature.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.LocalDataSync;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.StartupTasks;
import com.fensalix.waterapp.feature.payment.TagRepository;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync of a logged-in user's tasks and tags with the backend stand-in, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    /**
     * Account that the setup signs up, and the key under which server.rows() looks up that user's
     * rows.
     */
    private static final String EMAIL = "ann@example.com";

    /**
     * Robolectric's application, shared by the preferences, the database factory and the
     * started-service shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh before each test and stopped after it, so no server rows carry over between
     * tests.
     */
    private BackendServer server;
    /**
     * Raw writable handle on the app's Room database, used for the SQL reads and for one direct
     * theme update.
     */
    private SupportSQLiteDatabase db;

    @Before
    public void signUpWithStartedDatabase() throws IOException {
        server = BackendServer.start();
        // Stored before RetrofitClient is first asked for its API service, so the sign-up call and
        // every later sync go to this server.
        new PreferenceManager(app).putString(RetrofitClient.KEY_BASE_URL, server.baseUrl());
        // Runs on the IO scheduler and blocks until done. signUp is given the PreferenceManager,
        // from which otherDevice() later reads the user token.
        io(() -> UserSessionManager.instance.signUp(RetrofitClient.Companion.getInstance(app).getApiService(), new PreferenceManager(app),
                new UserSessionManager.SignUpData("Ann", EMAIL, "password1", null, Locale.US)).blockingGet());
        StartupTasks.run(app);
        db = WaterDoDatabase.factory.getOrCreate(app).getOpenHelper().getWritableDatabase();
        // Polls every 20 ms for up to 10 s until sqlite_master lists at least six triggers, so no
        // test starts against a database that still lacks them.
        long deadline = System.currentTimeMillis() + 10000;
        while (number("SELECT COUNT(*) FROM sqlite_master WHERE type = 'trigger'") < 6) {
            // Fails with a message once the deadline passes instead of hanging.
            assertTrue("triggers not installed", System.currentTimeMillis() < deadline);
            sleep(20);
        }
    }

    @After
    public void stop() {
        // Closing the database and clearing the static instance keep this test's closed database
        // from being handed to the next test.
        server.stop();
        WaterDoDatabase.instance.close();
        WaterDoDatabase.instance = null;
    }

    @Test
    public void taskCreatedOfflineIsOnTheServerWithItsServerIdAfterASync() {
        long id = insertTask("Water the plants");
        // Before any sync a new row's task_server_id is its local id negated, so task_id 5 gives
        // -5, which marks it as not yet on the server.
        assertEquals(-id, number("SELECT task_server_id FROM task WHERE task_id = ?", id));

        fullSync();

        List<JsonObject> tasks = server.rows(EMAIL, "tasks");
        assertEquals(1, tasks.size());
        assertEquals("Water the plants", tasks.get(0).get("title").getAsString());
        // After the sync the local row holds the id the server assigned, replacing the negative
        // one.
        assertEquals(tasks.get(0).get("id").getAsLong(), number("SELECT task_server_id FROM task WHERE task_id = ?", id));
        // A completed full sync records a nonzero last_sync_time preference.
        assertTrue(new PreferenceManager(app).getLong("last_sync_time", 0) > 0);
    }

    @Test
    public void taskChangedOnTheServerComesDownOnTheNextSync() {
        long id = insertTask("Water the plants");
        fullSync();
        // Modified times are compared in whole seconds: the other device's change comes a second later.
        sleep(1000 - System.currentTimeMillis() % 1000 + 10);
        JsonObject task = server.rows(EMAIL, "tasks").get(0);
        task.addProperty("title", "Water the garden");
        // The server copy's modified_time is set to now, one second past the sync, so the next
        // sync treats the server version as newer.
        task.addProperty("modified_time", DateTime.now().toString());
        JsonObject body = new JsonObject();
        body.add("task", task);
        // The whole task object is sent back, wrapped under a task key.
        otherDevice("PUT", "tasks/" + task.get("id").getAsLong(), body);

        fullSync();

        assertEquals("Water the garden", text("SELECT task_title FROM task WHERE task_id = ?", id));
    }

    @Test
    public void taskDeletedOnTheServerDisappearsLocally() {
        long id = insertTask("Water the plants");
        fullSync();
        // The server id is read from the local row, which the first sync filled in.
        otherDevice("DELETE", "tasks/" + number("SELECT task_server_id FROM task WHERE task_id = ?", id), null);

        fullSync();

        // Blocks on the first emission of the date-sorted task list the app shows. Empty means the
        // local copy no longer appears.
        List<?> shown = io(() -> WaterDoDatabase.factory.getOrCreate(app).getChecklistDao().getTasksSortedByDate().blockingFirst());
        assertTrue(shown.isEmpty());
    }

    @Test
    public void savedTaskGoesUpAtOnceWithItsChecklist() {
        long id = insertTask("Pack the bag");
        ChecklistEntity item = new ChecklistEntity();
        item.setTaskId(id);
        item.setTitle("Passport");
        long itemId = io(() -> WaterDoDatabase.factory.getOrCreate(app).getChecklistDao().insert(item));

        // taskChanged only starts a service. Nothing reaches the server until run() executes the
        // recorded Intent, whose EXTRA_ENTITY names the kind of entity.
        LocalDataSync.INSTANCE.taskChanged(app, id);
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals("task", push.getStringExtra("EXTRA_ENTITY"));
        run(push);

        long taskServerId = number("SELECT task_server_id FROM task WHERE task_id = ?", id);
        JsonObject checklist = server.rows(EMAIL, "checklists").get(0);
        assertEquals("Passport", checklist.get("title").getAsString());
        // The checklist row on the server refers to the task's server id, not its local one, so
        // the push had resolved the task's server id before sending the item.
        assertEquals(taskServerId, checklist.get("task_id").getAsLong());
        // The local checklist row receives the server's id back, just as tasks do.
        assertEquals(checklist.get("id").getAsLong(), number("SELECT checklist_server_id FROM checklist WHERE checklist_id = ?", itemId));
    }

    @Test
    public void tagRenameGoesUp() {
        fullSync();
        // The full sync also gave the default tags server ids, and Work must have a positive one.
        long workServerId = number("SELECT tag_server_id FROM tag WHERE tag_name = 'Work'");
        assertTrue(workServerId > 0);
        // The update trigger stamps whole seconds: a rename in the second of the sync would not be newer.
        sleep(1000 - System.currentTimeMillis() % 1000 + 10);
        // Loads the full TagWithColor through the DAO, blocking on the IO scheduler, so that
        // saveTag receives the whole row.
        TagWithColor work = io(() -> WaterDoDatabase.factory.getOrCreate(app).getTagDao()
                .getById(number("SELECT tag_id FROM tag WHERE tag_name = 'Work'")).blockingGet());
        work.setName("Office");
        // Saving through TagRepository is what starts the single sync checked next.
        io(() -> TagRepository.INSTANCE.saveTag(app, WaterDoDatabase.factory.getOrCreate(app), work).blockingGet());

        Intent push = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_SINGLE_SYNC", push.getAction());
        run(push);

        JsonObject office = null;
        for (JsonObject tag : server.rows(EMAIL, "tags")) {
            // Matched by server id rather than name, because the rename changes the name.
            if (tag.get("id").getAsLong() == workServerId) office = tag;
        }
        // If no server row has that id, office stays null and this line throws.
        assertEquals("Office", office.get("name").getAsString());
    }

    @Test
    public void syncAfterLogInHandsTheDevicesUnlocksToTheServerAndKeepsThem() {
        // Marks theme 2 unlocked on this device only, before the sync that follows a log-in.
        db.execSQL("UPDATE theme SET theme_is_unlocked = 1 WHERE theme_gid = 2");

        LocalDataSync.INSTANCE.syncAfterLogin(app);
        // This sync migrates local data, and its service action differs from the full sync's.
        sync("ACTION_SYNC_WITH_DATA_MIGRATION");

        // The server's list of unlocked themes now holds 1 and 2. Spaces are removed so the
        // comparison does not depend on JSON spacing.
        assertEquals("[1,2]", otherDevice("GET", "unlocks/themes", null).replace(" ", ""));
        assertEquals(1, number("SELECT theme_is_unlocked FROM theme WHERE theme_gid = 2"));
        // migration_processing reads false once the migration sync has ended.
        assertFalse(new PreferenceManager(app).getBoolean("migration_processing", false));
    }

    /** The full sync as the app starts it. */
    private void fullSync() {
        // Only starts the service; sync() then checks its action and runs it.
        LocalDataSync.startFullSync(app);
        sync("ACTION_FULL_SYNC");
    }

    /** Runs the sync the app has just started, which must end well. */
    private void sync(String action) {
        // Takes the next Intent recorded from startService. It must carry the expected action, so
        // an unexpected earlier start fails here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(action, started.getAction());
        List<SyncService.SyncState> states = new ArrayList<>();
        // Subscribed before run() so every state change during the sync lands in the list.
        Disposable watching = SyncService.Companion.getStateSubject().subscribe(states::add);
        run(started);
        // Disposed so that later syncs do not add to this list.
        watching.dispose();
        // Any error state, or a missing step, makes this sequence differ.
        assertEquals("[Idle, Processing, Success, Idle]", states.toString());
    }

    /** Runs the started service as the system would: declared in the manifest, its work off the main thread. */
    private void run(Intent intent) {
        // resolveService returns null unless the manifest declares a service for this Intent, so
        // an undeclared service fails here.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        // Performs the service's work for the Intent.
        com.fensalix.waterapp.AppScreens.runSync(intent);
    }

    private long insertTask(String title) {
        // New tasks go under the default Personal tag, looked up by name.
        long personal = number("SELECT tag_id FROM tag WHERE tag_name = 'Personal'");
        TaskEntity task = new TaskEntity(0, null, title, 1, "", personal, null, null, false, 0, ITask.RepeatingUnit.Day,
                "series-" + title, 1, false, false, DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
        // Inserted on the IO scheduler. The returned row id is the task_id the assertions query
        // by.
        return io(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().insert(task));
    }

    /** Another device of the same user, talking to the server directly. */
    private String otherDevice(String method, String path, JsonObject body) {
        // Uses the token stored by this device's sign-up, so both clients act for the same
        // account.
        String token = new PreferenceManager(app).getString(PreferenceManager.KEY_USER_TOKEN, null);
        Request request = new Request.Builder().url(server.baseUrl() + path).header("X-AUTH-TOKEN", token)
                .method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        // try-with-resources closes the response. A non-2xx code or an IO failure fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private long number(String sql, Object... args) {
        try (Cursor cursor = db.query(sql, args)) {
            // Reads the first column of the first row. A query with no rows makes getLong throw,
            // so callers must ask for rows that exist.
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private String text(String sql, Object... args) {
        try (Cursor cursor = db.query(sql, args)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Runs the work on RxJava's IO scheduler and blocks for its result, keeping database and
     * network calls off the test thread. A thrown exception surfaces from blockingGet.
     */
    private static <T> T io(Callable<T> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void sleep(long millis) {
        // Turns an interruption into a test failure instead of swallowing it.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
