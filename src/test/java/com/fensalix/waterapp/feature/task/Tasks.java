/*
 * Shared helpers for the task tests. They seed preferences and the database for a returning user,
 * insert and read tasks through the task DAO on the io scheduler while blocking for the result,
 * pump the main looper alongside short sleeps, lay views out at a fixed size, and read list rows
 * as text. returningUser must run before any screen is built, and close must run after each test.
 * Most lookups poll with waitFor or idle, because app work lands on the main looper only after
 * background threads post it.
 */
package com.fensalix.waterapp.feature.task;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test data and screen reading shared by the task tests. */
final class Tasks {
    private Tasks() {
    }

    /** A user past the onboarding, who has seen the one-time hints. */
    static WaterDoDatabase returningUser(Application app) {
        com.fensalix.waterapp.AppScreens.freshViewModels();
        PreferenceManager preferences = new PreferenceManager(app);
        // Onboarding is switched off and every listed hint is marked as shown, so screens open
        // straight onto their content. Tests that need a hint reset its flag afterwards.
        preferences.putBoolean("is_on_boarding", false);
        for (String hint : new String[]{"is_coach_mark_group_by_shown", "is_coach_mark_batch_edit_shown",
                "is_coach_mark_edit_task_shown", "is_water_ball_amount_limit_shown"}) {
            preferences.putBoolean(hint, true);
        }
        // The app seeds the tags at its start, off the main thread, then restores the game's state.
        return com.fensalix.waterapp.AppScreens.started(app);
    }

    static void close() {
        com.fensalix.waterapp.AppScreens.closeDatabase();
    }

    /** A premium user, as a paid receipt leaves the app. */
    static void premium(Application app) {
        // The token is stored first, because updateReceiptStatus reads it from preferences. The
        // idle lets that check finish before the test continues.
        new PreferenceManager(app).putString("receipt_token", "receipt-1");
        com.fensalix.waterapp.feature.payment.PaymentManager.Companion.getInstance(app).updateReceiptStatus();
        idle();
    }

    static long insert(WaterDoDatabase db, String title, String memo, DateTime dueAt, long tagId, int importance) {
        // insertRepeating differs only in its fixed importance, memo and tag, and in passing true
        // and a day count where this method passes false and 0. dueAt may be null for an
        // unscheduled task.
        TaskEntity task = new TaskEntity(0L, null, title, importance, memo, tagId, dueAt, null, false, 0,
                ITask.RepeatingUnit.Day, java.util.UUID.randomUUID().toString(), 1, false, false,
                DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
        // The insert runs on an io thread while the caller blocks until it returns, and its value
        // is returned as the task's id.
        return Single.fromCallable(() -> db.getTaskDao().insert(task)).subscribeOn(Schedulers.io()).blockingGet();
    }

    static long insertRepeating(WaterDoDatabase db, String title, DateTime dueAt, int days) {
        TaskEntity task = new TaskEntity(0L, null, title, 1, "", 0L, dueAt, null, true, days,
                ITask.RepeatingUnit.Day, java.util.UUID.randomUUID().toString(), 1, false, false,
                DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
        return Single.fromCallable(() -> db.getTaskDao().insert(task)).subscribeOn(Schedulers.io()).blockingGet();
    }

    static TaskWithTag load(WaterDoDatabase db, long id) {
        return db.getTaskDao().getTask(id).subscribeOn(Schedulers.io()).blockingGet();
    }

    static List<TaskWithTag> open(WaterDoDatabase db) {
        // The observed stream never completes, so blockingFirst takes only its first emission: the
        // open tasks as stored at that moment.
        return db.getTaskDao().observeUndoneTasks().subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Lets the app's background work and the main thread run until the condition holds (5 s at most). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each round of idle() and the loop stops as soon as it
        // holds. If it never holds, the method returns quietly and the caller's assertion reports
        // the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    static void idle() {
        // Five rounds of a 50 ms sleep and a main-looper idle. The sleeps give background threads
        // time to post their results, and each idle runs whatever they posted.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    static void layout(View view) {
        // A fixed 1080 by 5000 size makes a list lay out enough rows for every seeded task, and
        // gives a view a non-zero size for centre touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** The main screen, switched from the water balls to the task list. */
    static com.fensalix.waterapp.app.MainActivity openList() {
        com.fensalix.waterapp.app.MainActivity main =
                org.robolectric.Robolectric.buildActivity(com.fensalix.waterapp.app.MainActivity.class).setup().get();
        idle();
        // This control switches the main screen from the game to the task list. The switch is done
        // only once the list fragment is no longer hidden.
        main.findViewById(ViewIds.presentationTiv).performClick();
        waitFor(() -> !main.taskListFragment.isHidden());
        return main;
    }

    /** The screen that the main screen's drawer entry opens. */
    static <T extends android.app.Activity> T fromDrawer(int entry, Class<T> screen) {
        com.fensalix.waterapp.app.MainActivity main =
                org.robolectric.Robolectric.buildActivity(com.fensalix.waterapp.app.MainActivity.class).setup().get();
        idle();
        main.findViewById(entry).performClick();
        // A one-slot array lets the polling lambda keep the intent it took from the queue.
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null);
        // Fails when nothing was started or when a different screen was started.
        if (started[0] == null || !screen.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("the drawer opened " + started[0]);
        }
        T opened = org.robolectric.Robolectric.buildActivity(screen, started[0]).setup().get();
        idle();
        return opened;
    }

    /** Waits for the one-time hint with the text, over its spotlight, and closes it with a tap on its bubble. */
    static void closeHint(android.app.Activity screen, String text) {
        // Waits until a view showing the text is present.
        com.fensalix.waterapp.AppScreens.idleUntil(() -> com.fensalix.waterapp.AppScreens.showing(text) != null);
        // The spotlight lies over the screen until the hint is closed.
        ViewGroup content = screen.findViewById(android.R.id.content);
        // While the hint is open, the content holds the screen's own view plus the spotlight
        // overlay, so exactly 2 children are expected.
        if (content.getChildCount() != 2) {
            throw new AssertionError("no spotlight under the hint");
        }
        com.fensalix.waterapp.AppScreens.showing(text).findViewById(com.fensalix.waterapp.china.R.id.bubbleLo).performClick();
        // Closing removes the overlay, leaving only the screen's own view.
        com.fensalix.waterapp.AppScreens.idleUntil(() -> content.getChildCount() == 1);
    }

    /** The list row showing that title, once the list shows it (5 s at most). */
    static View row(RecyclerView list, String title) {
        View[] found = new View[1];
        waitFor(() -> {
            // Lays the list out on every poll, so that newly delivered data is bound into child
            // rows before they are searched.
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(ViewIds.titleTxt);
                // Only rows showing that exact title count. If several rows match, the last one is
                // kept.
                if (text != null && title.contentEquals(text.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError("no row " + title + " in " + rows(list) + ", list shown: " + list.isShown());
        }
        return found[0];
    }

    /** The texts of the list's rows as shown: a row is "group|title", group empty when hidden. */
    static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(ViewIds.titleTxt);
            if (title == null) {
                continue;
            }
            TextView group = row.findViewById(ViewIds.groupTitleTiv);
            // A visible header gives, for example, "Today|Pay rent". A hidden one gives "|Read a
            // book".
            rows.add((group.getVisibility() == View.VISIBLE ? group.getText() : "") + "|" + title.getText());
        }
        return rows;
    }
}
