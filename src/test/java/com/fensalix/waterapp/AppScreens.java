/*
 * Helpers that drive the app under Robolectric as a user would. They start the local backend and
 * point the app at it, launch the manifest's launcher activity, then turn each activity intent the
 * app starts into a resumed activity. idleUntil does the waiting: it runs the main looper's queue
 * and polls a condition, sleeping between polls so background threads progress, while playUntil
 * also moves the looper clock a frame at a time. The static started list buffers drained intents
 * in start order and launch clears it, so launch comes first in each test. Other helpers reset
 * statics between tests, inject taps and read shown dialogs and visible texts.
 */
package com.fensalix.waterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.badlogic.gdx.math.Vector2;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.collectable.ChestActivity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.SwimmingScene;
import com.fensalix.waterapp.feature.sync.SyncService;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the app as a user would, from the manifest's launcher, against the backend
 * stand-in on this machine, and follows the screens it opens.
 */
public final class AppScreens {
    /**
     * Intents drained from the application's shadow but not yet handed out, oldest first.
     * nextStarted removes them from the front.
     */
    private static final List<Intent> started = new ArrayList<>();

    private AppScreens() {
    }

    /** Starts the backend stand-in and points the app's base URL setting at it. */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = BackendServer.start();
        // The address is written through the app's own preferences, so the app reads this server's
        // address under RetrofitClient.KEY_BASE_URL.
        new PreferenceManager(RuntimeEnvironment.getApplication()).putString(RetrofitClient.KEY_BASE_URL, server.baseUrl());
        return server;
    }

    /** The activity the manifest starts from the launcher, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        // Intents left over from an earlier test belong to another application instance, so they
        // are dropped before anything is launched.
        started.clear();
        // The view model factory bound to an earlier test's application has to go before this
        // test's activities ask for view models.
        freshViewModels();
        // So does the game's theme an earlier test applied; its files went with that test.
        ((AtomicReference<?>) ReflectionHelpers.getField(GamePropertyManager.themeSubject, "value")).set(null);
        // And the chests an earlier test's chest screen, never closed, still holds.
        ChestActivity.setPendingChests(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The package manager lists the activities in this package that answer MAIN with LAUNCHER,
        // and the first one is taken. An app with none fails here with IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // The class is loaded by name, so this works for whichever activity the manifest marks.
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent explicit for that class. setup drives create, start,
        // post-create, resume and visible, so the returned activity is on screen.
        return Robolectric.buildActivity(type, main.setClassName(app, type.getName())).setup().get();
    }

    /** Waits (running the main thread) for the next screen the app starts, and opens it. */
    public static Activity next() {
        // Allows ten seconds of real time for the app to start its next screen.
        return open(nextStarted(10_000));
    }

    /** The next activity intent the app starts within the time (in the order they were started), or null. */
    public static Intent nextStarted(long millis) {
        try {
            // Each poll drains every intent Robolectric has queued since the previous poll. A
            // burst of several starts is kept in full and handed out one per call.
            idleUntil(() -> {
                // Robolectric hands out the most recent start first.
                List<Intent> latest = new ArrayList<>();
                for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    // Inserting at the front reverses Robolectric's newest-first order: drained as
                    // C, B, A, the intents join started as A, B, C.
                    latest.add(0, intent);
                }
                started.addAll(latest);
                // Returns true as soon as any intent is buffered, including one left from an
                // earlier call, so a second buffered start comes back without waiting.
                return !started.isEmpty();
            }, millis);
        } catch (AssertionError timedOut) {
            // The timeout from idleUntil becomes null, which StartApp reads as the app having
            // stopped opening screens.
            return null;
        }
        // Oldest first: after a launch that starts A and then B, this call returns A, and the next
        // call returns B from the buffer.
        return started.remove(0);
    }

    /**
     * Builds and resumes the activity an intent names, as the system would on startActivity. The
     * intent must be explicit, since its component's class name picks the class.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that the intent names but the classpath lacks fails as an assertion, so
            // callers need not declare the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the app's start has set up the database and brought back the game's state, whose
     * last step stores the theme: closing the database before that would let that work reopen it.
     */
    public static WaterDoDatabase started(Application app) {
        PreferenceManager preferences = new PreferenceManager(app);
        idleUntil(() -> preferences.contains("theme_gid"));
        return WaterDoDatabase.factory.getOrCreate(app);
    }

    /** AndroidX keeps its view models' factory, with the first test's application, in a static: it goes. */
    public static void freshViewModels() {
        // Nulling the private static through reflection makes AndroidX build a new factory for
        // whichever application asks next.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** A user past the onboarding, in a test's new application. */
    public static void returningUser(Application app) {
        freshViewModels();
        new PreferenceManager(app).putBoolean("is_on_boarding", false);
    }

    /** Leaves no open database to the next test. */
    public static void closeDatabase() {
        // Clearing the field after closing leaves no closed instance in the static for the next
        // test to find.
        if (WaterDoDatabase.instance != null) {
            WaterDoDatabase.instance.close();
            WaterDoDatabase.instance = null;
        }
    }

    /** Runs the main thread's queue, and waits for background work, until the condition holds (30 s at most: a class's first test also loads the app). */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 30_000);
    }

    public static void idleUntil(BooleanSupplier condition, long millis) {
        // The deadline is measured in wall-clock time. Idling the main looper does not move this
        // clock on, so the limit counts real waiting.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Running the queue first lets posted work, including results that background threads
            // posted back, take effect before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that already holds returns
            // after a single pass even with a limit of zero; tap relies on this with an
            // always-true condition.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // nextStarted and holdsWithin catch this AssertionError to report a timeout.
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                // The short sleep gives background threads, which idling the looper does not run,
                // time to finish and post back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app's time pass until the condition holds (30 s at most): the main thread's clock
     * a frame at a time, so its delayed work and the game's frames run, and background work.
     */
    public static void playUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Each pass moves the main looper's clock on 16 ms, about one frame at 60 per second,
            // and runs whatever falls due. A condition that needs 2 s of app time takes about 125
            // passes, while the 30 s limit still counts wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** Whether the condition comes to hold within the time. */
    public static boolean holdsWithin(long millis, BooleanSupplier condition) {
        try {
            // Any AssertionError thrown inside the condition is also caught and read as false, not
            // only the timeout.
            idleUntil(condition, millis);
            return true;
        } catch (AssertionError timedOut) {
            return false;
        }
    }

    /** Taps at the point of the activity's window, 150 ms apart (two are a double tap). */
    public static void tap(Activity activity, float x, float y, int times) {
        // Event times start at the current uptime. A double tap sends its downs at now and now +
        // 150 ms, each up 50 ms after its down, without moving the clock.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            long down = now + 150L * i;
            // Dispatching to the decor view sends the event through the whole window's touch
            // handling, so whatever sits at that point, overlays included, receives it.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // One pass of the main queue runs the work the taps posted.
        idleUntil(() -> true);
    }

    /** A tap on the game's chest where the main screen shows it: its lower part, as on a small screen the filter button covers its top. */
    public static void tapChest(com.fensalix.waterapp.app.MainActivity main, SwimmingScene scene) {
        // The game view's offset in the window is added, since the scene's screen coordinates
        // start at that view's corner.
        int[] at = new int[2];
        main.gameFragment.getView().getLocationInWindow(at);
        // Half the diver's width and a quarter of its height gives a point in its lower half in
        // the diver's local coordinates. That point is taken to stage coordinates and then to
        // screen coordinates.
        Vector2 point = scene.stageToScreenCoordinates(scene.diver.localToStageCoordinates(
                new Vector2(scene.diver.getWidth() / 2, scene.diver.getHeight() / 4)));
        tap(main, at[0] + point.x, at[1] + point.y, 1);
    }

    /** Runs a sync the app started as the system runs the service: its work off the main thread. */
    public static void runSync(Intent intent) {
        // Only create is run. onHandleIntent is then called directly rather than through
        // onStartCommand, so the service's own worker thread is not used.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, intent).create();
        // blockingAwait holds the caller until the work ends on an io thread, and rethrows any
        // error the work throws.
        Completable.fromAction(() -> controller.get().onHandleIntent(intent)).subscribeOn(Schedulers.io()).blockingAwait();
        // Destroying the service ends its lifecycle, so the next sync builds a fresh one.
        controller.destroy();
    }

    /** The tutorial dialog shown with the text in its bubble, or null. */
    public static Dialog showing(String text) {
        // ShadowDialog keeps every dialog ever shown, dismissed ones included, which is why
        // isShowing is checked as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a messageTxt view are skipped. contentEquals compares the characters
            // shown, whatever CharSequence type the view holds.
            TextView message = dialog.findViewById(com.fensalix.waterapp.china.R.id.messageTxt);
            if (dialog.isShowing() && message != null && text.contentEquals(message.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** The texts of the views shown under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, and the whole subtree is
        // then skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Subclasses such as Button and EditText count as TextView, so
        // their labels and entered text are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, so a parent's own text comes before
            // its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
