/*
 * Follows a task reminder through the app under Robolectric: save() stores a task via
 * TaskActions.saveTask, which arms an alarm on the AlarmManager shadow, and the tests fire that
 * alarm's PendingIntent, wait for the notification whose id is the task id, and press its actions.
 * FreshApp.reset before and FreshApp.close after each test give every test an empty app state.
 * Database reads run on the io scheduler and are blocked on, while await() idles the main looper
 * between polls so posted work can finish. A stored "receipt_token" preference is what adds the
 * snooze action.
 */
package com.fensalix.waterapp.feature.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.setting.FreshApp;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.TaskActions;
import com.fensalix.waterapp.feature.payment.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** A task's reminder from the save in the editor to the notification and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the system services, read to see which alarms the app armed and which
     * notifications it posted.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void freshState() throws Exception {
        FreshApp.reset(app);
    }

    @After
    public void closeDatabase() {
        FreshApp.close();
    }

    @Test
    public void savedReminderFiresANotificationWhoseDoneActionCompletesTheTask() throws Exception {
        // An hour ahead keeps the alarm in the future; its trigger time must equal the due time to
        // the millisecond.
        DateTime due = DateTime.now().plusHours(1);
        long id = save(task("Water the plants", due));

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(due.getMillis(), alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent delivers the broadcast, which posts the notification
        // under the task id cast to int.
        alarm.operation.send();
        Notification shown = awaitNotification((int) id);

        assertEquals("Water the plants", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("CHANNEL_REMINDER", shown.getChannelId());
        // Snoozing is for subscribers only: an unpaid user gets the done action alone.
        assertEquals(1, shown.actions.length);
        shown.actions[0].actionIntent.send();
        // Pressing done must both set the task's doneAt and remove the notification.
        await(() -> isDone(id));
        await(() -> notifications.getNotification((int) id) == null);
    }

    @Test
    public void snoozingForAnHourReArmsTheReminderAnHourLater() throws Exception {
        new PreferenceManager(app).putString("receipt_token", "receipt-1");
        // Due a minute ago; the reminder broadcast is sent directly instead of waiting for the
        // alarm.
        long id = save(task("Call mum", DateTime.now().minusMinutes(1)));
        app.sendBroadcast(ReminderAlarmReceiver.companion.createIntent(app, id));
        Notification shown = awaitNotification((int) id);
        assertEquals(2, shown.actions.length);
        // The Intent inside the snooze action's PendingIntent is read out so SnoozeActivity can be
        // built with it.
        Intent snoozeScreen = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        SnoozeActivity snooze = Robolectric.buildActivity(SnoozeActivity.class, snoozeScreen).setup().get();
        // Taken before the click, so the wait below only accepts an alarm armed by the snooze.
        long clicked = System.currentTimeMillis();
        snooze.findViewById(ViewIds.snooze1HourLo).performClick();
        await(() -> {
            ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
            return next != null && next.getTriggerAtMs() > clicked;
        });

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        long at = scheduled.get(0).getTriggerAtMs();
        // Expects clicked plus 3,600,000 ms within 5 seconds: a click at 1,000,000 allows a
        // trigger strictly between 4,595,000 and 4,605,000.
        assertTrue("alarm at " + new DateTime(at), Math.abs(at - clicked - 60 * 60 * 1000L) < 5000);
        await(() -> notifications.getNotification((int) id) == null);
    }

    @Test
    public void theAlarmOfADeletedTaskShowsNothing() throws Exception {
        long id = save(task("Old plan", DateTime.now().plusHours(1)));
        TaskWithTag saved = Single.fromCallable(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().getTaskWithTag(id).blockingGet())
                .subscribeOn(Schedulers.io()).blockingGet();
        // get(0) below needs the alarm armed by save() to still be listed after this deletion.
        TaskActions.INSTANCE.deleteTask(app, saved, WaterDoDatabase.factory.getOrCreate(app)).subscribeOn(Schedulers.io()).blockingAwait();

        // An error that reaches no handler would end the app.
        List<Throwable> unhandled = new ArrayList<>();
        // Errors are collected here instead of going to the default handler, so one raised while
        // handling the alarm shows up as a failed assert.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            alarms.getScheduledAlarms().get(0).operation.send();
            // Fifty rounds of 20 ms, about one second, give the alarm's background work time to
            // finish.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Restored in finally so the collecting handler never carries into other tests.
            RxJavaPlugins.reset();
        }

        // Comparing the list's text to "[]" prints any collected errors in the failure message.
        assertEquals("[]", unhandled.toString());
        assertEquals(0, notifications.size());
    }

    private long save(TaskEntity entity) {
        // test() subscribes at once; the wait ends when the saved task has been emitted.
        TestObserver<TaskWithTag> saved = TaskActions.INSTANCE.saveTask(app, WaterDoDatabase.factory.getOrCreate(app), new TaskWithTag(entity)).test();
        await(() -> saved.valueCount() == 1);
        // The id the database gave the task, since task() always passes 0.
        return saved.values().get(0).getId();
    }

    private boolean isDone(long id) {
        return Single.fromCallable(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().getById(id).blockingGet().getDoneAt() != null)
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private Notification awaitNotification(int id) {
        await(() -> notifications.getNotification(id) != null);
        Notification notification = notifications.getNotification(id);
        assertNotNull(notification);
        return notification;
    }

    /**
     * Fails with "timed out" once 10 seconds pass, and turns an interruption into an
     * AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static TaskEntity task(String title, DateTime due) {
        // Id 0 lets the database assign one; only the title, due time and the "series-" plus title
        // value differ between calls.
        return new TaskEntity(0, null, title, 1, "", 0, due, null, false, 0, ITask.RepeatingUnit.Day,
                "series-" + title, 1, true, false, DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
    }
}
