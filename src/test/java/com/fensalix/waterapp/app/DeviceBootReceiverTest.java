/*
 * Checks that a boot broadcast makes the app schedule alarms only for tasks that ask for a
 * reminder and are not done. Three tasks are written to the database on an io thread and the
 * broadcast is sent. The test then polls Robolectric's alarm manager shadow and checks the single
 * alarm's time, target receiver and task id.
 */
package com.fensalix.waterapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.setting.FreshApp;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceBootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() throws Exception {
        // Resetting before each test and closing after it keeps each test's database and settings
        // apart.
        FreshApp.reset(app);
    }

    @After
    public void closeDatabase() {
        FreshApp.close();
    }

    @Test
    public void bootReArmsTheRemindersOfOpenTasksOnly() throws Exception {
        DateTime due = DateTime.now().plusHours(2);
        // insert returns the new row's id, which the alarm's intent has to carry.
        long reminded = insert(task("Water the plants", due, true, null));
        insert(task("No reminder", due, false, null));
        insert(task("Already done", due, true, DateTime.now()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm exists before the broadcast, so any alarm found later came from handling the
        // boot.
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Under Robolectric the broadcast is delivered through the main looper, and awaitAlarms
        // runs that looper.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = awaitAlarms(alarms);

        assertEquals(1, scheduled.size());
        // The trigger time has to equal the due time exactly, to the millisecond.
        assertEquals(due.getMillis(), scheduled.get(0).getTriggerAtMs());
        ShadowPendingIntent fired = shadowOf(scheduled.get(0).operation);
        Intent intent = fired.getSavedIntent();
        assertEquals("com.fensalix.waterapp.feature.remind.ReminderAlarmReceiver", intent.getComponent().getClassName());
        assertEquals(reminded, intent.getLongExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", -1));
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> awaitAlarms(ShadowAlarmManager alarms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Loops until the first alarm appears. Each round idles the main looper so queued work and
        // posted results run, and the loop fails after ten seconds of real time.
        while (alarms.getScheduledAlarms().isEmpty()) {
            assertTrue("no alarm set", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A further 200 ms lets any other scheduling finish, so a second alarm would show in the
        // count checked next.
        Thread.sleep(200);
        return alarms.getScheduledAlarms();
    }

    private long insert(TaskEntity task) {
        // blockingGet waits for the io thread and returns the new row's id, or rethrows the
        // insert's error.
        return Single.fromCallable(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().insert(task))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private static TaskEntity task(String title, DateTime due, boolean remind, DateTime doneAt) {
        // Only the title, due time, reminder flag and done time vary. The series id includes the
        // title, so each task's series differs.
        return new TaskEntity(0, null, title, 1, "", 0, due, null, false, 0, ITask.RepeatingUnit.Day,
                "series-" + title, 1, remind, false, DateTime.now(), doneAt, null, DateTime.now(), false, new DateTime(0L));
    }
}
