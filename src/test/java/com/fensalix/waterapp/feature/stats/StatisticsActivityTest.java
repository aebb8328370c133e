/*
 * Checks StatisticsActivity's weekly bar chart, completed count and today's progress against tasks
 * written to a freshly reset database. Tasks go in through the DAO before the screen is built. The
 * screen loads asynchronously, so the tests wait by draining the main looper until the chart has
 * data or a label shows the expected text. The first day of the week comes from FeatureFlags and
 * decides which date is bar 0 and the range shown in the chart title.
 */
package com.fensalix.waterapp.feature.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.setting.FreshApp;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.FeatureFlags;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() throws Exception {
        FreshApp.reset(app);
    }

    @After
    public void closeDatabase() {
        FreshApp.close();
    }

    @Test
    public void tasksDoneOnThreeDaysOfThisWeekFillThoseDaysBars() {
        FeatureFlags.getInstance(app).setFirstDayOfWeek(1);
        // Monday of the current week at 10:00, so adding whole days keeps each task inside its own
        // day.
        DateTime monday = DateTime.now().withDayOfWeek(1).withTimeAtStartOfDay().plusHours(10);
        insert(done("a", monday));
        insert(done("b", monday.plusDays(2)));
        insert(done("c", monday.plusDays(2)));
        insert(done("d", monday.plusDays(5)));
        // The Sunday before that Monday belongs to last week and must not be counted.
        insert(done("last week", monday.minusDays(1)));

        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        List<BarEntry> bars = awaitBars(activity);

        // Four tasks fall in this week: one Monday, two Wednesday and one Saturday; the Sunday
        // before is excluded.
        assertEquals("4", ((TextView) activity.findViewById(ViewIds.completeNumTxt)).getText().toString());
        // Bars run Monday to Sunday, and days without a done task are expected at 0.3 rather than
        // 0.
        float[] expected = {1f, 0.3f, 2f, 0.3f, 0.3f, 1f, 0.3f};
        for (int i = 0; i < 7; i++) {
            assertEquals("bar " + (i + 1), expected[i], bars.get(i).getY(), 0.001f);
        }
    }

    @Test
    public void todayCountsTheTasksDueTodayAndHowManyAreDone() {
        // 23:00 today keeps the due time on today's date.
        DateTime later = DateTime.now().withTimeAtStartOfDay().plusHours(23);
        insert(task("due, open", later, null));
        TaskEntity doneToday = task("due, done", later, DateTime.now());
        insert(doneToday);
        insert(task("due tomorrow", later.plusDays(1), null));

        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TextView done = activity.findViewById(ViewIds.todayCompleteTxt);
        await(() -> "1".contentEquals(done.getText()));
        // Two tasks are due today and one of them is done; tomorrow's task is left out of the
        // total.
        assertEquals(" / 2", ((TextView) activity.findViewById(ViewIds.todayTotalTxt)).getText().toString());
    }

    @Test
    public void theWeekStartsOnTheChosenFirstDay() {
        DateTime today = DateTime.now();
        insert(done("today", today));
        // Joda days run from 1 (Monday) to 7 (Sunday), and this maps a day to the one before it:
        // Monday 1 gives (1+5)%7+1 = 7, and Sunday 7 gives 12%7+1 = 6.
        int yesterday = (today.getDayOfWeek() + 5) % 7 + 1;

        FeatureFlags.getInstance(app).setFirstDayOfWeek(yesterday);
        List<BarEntry> fromYesterday = awaitBars(Robolectric.buildActivity(StatisticsActivity.class).setup().get());
        FeatureFlags.getInstance(app).setFirstDayOfWeek(today.getDayOfWeek());
        StatisticsActivity fromToday = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        List<BarEntry> bars = awaitBars(fromToday);

        // When the week starts yesterday, today's done task lands on bar 1 and bar 0 is empty at
        // 0.3; when it starts today, the task is on bar 0.
        assertEquals(0.3f, fromYesterday.get(0).getY(), 0.001f);
        assertEquals(1f, fromYesterday.get(1).getY(), 0.001f);
        assertEquals(1f, bars.get(0).getY(), 0.001f);
        String title = ((TextView) fromToday.findViewById(ViewIds.chartTitleTxt)).getText().toString();
        // The title runs from the first day through six days later, each in MM/dd form.
        assertEquals(today.toString("MM/dd") + " - " + today.plusDays(6).toString("MM/dd"), title);
    }

    private List<BarEntry> awaitBars(StatisticsActivity activity) {
        BarChart chart = activity.findViewById(ViewIds.chart);
        // The chart has no data until the screen's load completes.
        await(() -> chart.getData() != null);
        return chart.getData().getDataSetByIndex(0).getValues();
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" after 10 s; each pass drains the main looper and then sleeps
            // 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void insert(TaskEntity task) {
        // Runs the DAO insert on the io scheduler and blocks until it returns, keeping database
        // access off the test's main thread.
        Single.fromCallable(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().insert(task))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private static TaskEntity done(String title, DateTime doneAt) {
        return task(title, doneAt, doneAt);
    }

    private static TaskEntity task(String title, DateTime due, DateTime doneAt) {
        // Only the title, due date and done time vary between tasks; a null doneAt leaves the task
        // open.
        return new TaskEntity(0, null, title, 1, "", 0, due, null, false, 0, ITask.RepeatingUnit.Day,
                "series-" + title, 1, false, false, DateTime.now(), doneAt, null, DateTime.now(), false, new DateTime(0L));
    }
}
