/*
 * Robolectric tests of the settings screen: the music and daily-report switches, the premium row,
 * sync while logged out, and CSV export with its share intent and its failure path. FreshApp.reset
 * gives each test a fresh state. After each test, every screen opened through open is destroyed
 * before FreshApp.close. Each wait polls the main looper with a ten-second limit and fails once
 * that limit passes.
 */
package com.fensalix.waterapp.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.FeatureFlags;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() throws Exception {
        FreshApp.reset(app);
    }

    @After
    public void closeDatabase() {
        // Screens are destroyed before the state they follow is closed.
        opened.forEach(ActivityController::destroy);
        FreshApp.close();
    }

    /**
     * Collects every controller built by open, so that closeDatabase can destroy it.
     */
    private final List<ActivityController<SettingActivity>> opened = new ArrayList<>();

    /** The settings screen, closed after the test: its view model would go on following later tests' sessions. */
    private SettingActivity open() {
        // setup takes the activity through create, start and resume.
        opened.add(Robolectric.buildActivity(SettingActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void turningMusicOffPersistsAndIsReadBackOnTheNextStart() {
        // Built outside open because the test destroys it itself; the value then has to come back
        // from storage on a new screen.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        SwitchButton music = first.get().findViewById(ViewIds.musicSw);
        // Music starts on in a fresh app.
        assertTrue(music.isChecked());
        music.performClick();
        first.pause().stop().destroy();

        // The stored flag is read after the first screen is gone.
        assertFalse(FeatureFlags.getInstance(app).isBgmEnabled());
        SettingActivity again = open();
        assertFalse(((SwitchButton) again.findViewById(ViewIds.musicSw)).isChecked());
        // Only the music flag changed; sound is still on.
        assertTrue(((SwitchButton) again.findViewById(ViewIds.soundSw)).isChecked());
    }

    @Test
    public void anUnpaidUsersPremiumRowOffersPremium() {
        SettingActivity activity = open();
        // The premium row's text is set after the looper runs.
        ShadowLooper.idleMainLooper();
        TextView row = activity.findViewById(ViewIds.promoteTiv);
        assertEquals(activity.getString(R.string.premium_cta_title), row.getText().toString());
    }

    @Test
    public void syncWhileLoggedOutStartsNothing() {
        SettingActivity activity = open();
        activity.findViewById(ViewIds.syncLo).performClick();
        // Null means no service was started at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancellingTheDailyReportLeavesItsSwitchOff() {
        SettingActivity activity = open();
        SwitchButton report = activity.findViewById(ViewIds.reportSw);
        // Turning the switch on opens a confirm dialog, and its negative button is pressed next.
        report.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(report.isChecked());
        // Cancelling the dialog turns both the switch and the stored flag back off.
        assertFalse(FeatureFlags.getInstance(app).isReportEnabled());
    }

    @Test
    public void exportWritesEveryTaskWithItsTagAndSharesTheFile() throws Exception {
        // Tag ids 0 and 2 show up in the export as Unset and Work.
        insert(task("Water the plants", 0));
        insert(task("Send the report", 2));
        SettingActivity activity = open();

        activity.findViewById(ViewIds.exportLo).performClick();
        Intent chooser = awaitStartedActivity();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The CSV reaches the share intent as a stream Uri from the app's file provider.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fensalix.waterapp.china.fileprovider", uri.getAuthority());
        // The file is found in the cache directory by the Uri's last path segment.
        File file = new File(app.getCacheDir(), uri.getLastPathSegment());
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String[] lines = csv.split("\n");
        // One header line and one row for each of the two tasks.
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("Title,Memo,Importance,"));
        // line returns an empty string when no row matches, so the endsWith check fails.
        assertTrue(csv, line(lines, "Water the plants,").endsWith(",Unset,"));
        assertTrue(csv, line(lines, "Send the report,").endsWith(",Work,"));
    }

    @Test
    public void exportThatCannotWriteItsFileClosesTheLoadingDialogAndSaysSo() throws Exception {
        insert(task("Water the plants", 0));
        SettingActivity activity = open();
        File cache = app.getCacheDir();
        // The cache directory is emptied and removed, so that createNewFile can put a file in its
        // place.
        for (File file : cache.listFiles()) file.delete();
        cache.delete();
        // A plain file where the cache folder should be: the csv file can't be written.
        assertTrue(cache.createNewFile());
        try {
            activity.findViewById(ViewIds.exportLo).performClick();
            // The test polls for the toast for up to ten seconds, because the export fails off the
            // main thread.
            long deadline = System.currentTimeMillis() + 10000;
            while (ShadowToast.getLatestToast() == null) {
                assertTrue("no toast", System.currentTimeMillis() < deadline);
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            // The directory is restored in finally, even when the wait fails.
            cache.delete();
            cache.mkdirs();
        }
        assertEquals("The data could not be exported.", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ViewIds.messageTiv)).getText().toString());
        // The failure must also dismiss the loading dialog.
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(com.fensalix.waterapp.ui.LoadingDialogFragment.class::isInstance));
    }

    /**
     * Returns the first line that starts with the prefix, or an empty string.
     */
    private static String line(String[] lines, String start) {
        for (String line : lines) {
            if (line.startsWith(start)) return line;
        }
        return "";
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Intent started;
        // Each pass takes the next recorded start; the loop fails after ten seconds with nothing
        // started.
        while ((started = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("nothing started", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return started;
    }

    private long insert(TaskEntity task) {
        // Inserts on the io scheduler and returns the value that the DAO's insert returns.
        return Single.fromCallable(() -> WaterDoDatabase.factory.getOrCreate(app).getTaskDao().insert(task))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private static TaskEntity task(String title, long tagId) {
        // Only title and tagId vary; the series id is built from the title, so the two tasks get
        // different series ids.
        return new TaskEntity(0, null, title, 1, "", tagId, null, null, false, 0, ITask.RepeatingUnit.Day,
                "series-" + title, 1, false, false, DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
    }
}
