/*
 * Drives the app's start in Robolectric, from the splash screen that the launcher opens to the
 * main screen and the screens the main screen opens. Each test runs against a local backend that
 * is started before it and stopped after it. Before launching, a test writes the onboarding flag
 * to preferences and sets the backend's "android_deprecated_build" constant, because the splash
 * reads both as it starts. AppScreens.launch, next and nextStarted then step through the
 * activities in the order they are started. With the constant at "14" or empty the splash moves on
 * to the main screen. With "15" it shows only a dialog that closes the app.
 */
package com.fensalix.waterapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.collectable.LocationListActivity;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.PremiumActivity;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.setting.SettingActivity;
import com.fensalix.waterapp.feature.splash.SplashActivity;
import com.fensalix.waterapp.feature.stats.StatisticsActivity;
import com.fensalix.waterapp.feature.tag.TagListActivity;
import com.fensalix.waterapp.feature.task.DoneTaskListActivity;
import com.fensalix.waterapp.feature.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher to the main screen, and what the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * A fresh server for every test, so constants set by one test never reach the next.
     */
    private BackendServer backend;
    private PreferenceManager preferences;

    @Before
    public void startBackend() throws Exception {
        backend = AppScreens.startBackend();
        // Writes go to the application's preferences, so they must be made before launch for the
        // splash to see them.
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Opens the main screen as a returning user on a current build, so no tutorial follows it. The
     * cast holds only because next() yields the main screen in that case.
     */
    private MainActivity openMain() throws Exception {
        // Left unset, as in the first-launch test, this flag makes the tutorial open on top of the
        // main screen.
        preferences.putBoolean("is_on_boarding", false);
        backend.setConstant("android_deprecated_build", "14");
        AppScreens.launch();
        return (MainActivity) AppScreens.next();
    }

    @Test
    public void aCurrentBuildGoesFromTheLauncherToTheMainScreen() throws Exception {
        preferences.putBoolean("is_on_boarding", false);
        backend.setConstant("android_deprecated_build", "14");
        Activity splash = AppScreens.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity main = AppScreens.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // No further activity starts within 500 ms, so a returning user gets neither a tutorial
        // nor a second main screen.
        assertNull(AppScreens.nextStarted(500));
    }

    @Test
    public void aDeprecatedBuildOnlyOffersToCloseTheApp() throws Exception {
        backend.setConstant("android_deprecated_build", "15");
        Activity splash = AppScreens.launch();
        // The dialog appears only after the splash has the backend's answer, so the test polls the
        // looper until it is shown.
        AppScreens.idleUntil(() -> forceUpdateDialog() != null);

        AlertDialog dialog = forceUpdateDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(splash.getString(R.string.main_force_update_body, splash.getString(R.string.app_name)), message.getText().toString());
        // A back press leaves the dialog showing, so closing the app is the only way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button finishes the splash and starts no other activity, which the null
        // next-started check below confirms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idleUntil(splash::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyDeprecatedBuildStillOpensTheMainScreen() throws Exception {
        preferences.putBoolean("is_on_boarding", false);
        // An empty value is not read as a build newer than the app's, so the start goes on to the
        // main screen.
        backend.setConstant("android_deprecated_build", "");
        AppScreens.launch();
        assertTrue(AppScreens.next() instanceof MainActivity);
    }

    /**
     * Returns null until the splash has shown an AlertDialog, which is why it can serve as a
     * polling condition.
     */
    private static AlertDialog forceUpdateDialog() {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).findFirst().orElse(null);
    }

    @Test
    public void theFirstLaunchOpensTheTutorialOverTheMainScreen() throws Exception {
        // No onboarding flag is written here, so this is a first launch: the main screen starts
        // first and the tutorial opens over it.
        AppScreens.launch();
        assertTrue(AppScreens.next() instanceof MainActivity);
        Activity tutorial = AppScreens.next();
        assertTrue(tutorial instanceof TutorialActivity);

        // The tutorial has three pages, and the third tap on proceed finishes it.
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.proceedBtn).performClick();
        }
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theViewButtonTogglesTheListAndTheBalls() throws Exception {
        MainActivity main = openMain();
        TextView toggle = main.findViewById(ViewIds.presentationTiv);
        // The ball view is the default, so the task list fragment starts hidden.
        assertTrue(main.taskListFragment.isHidden());

        toggle.performClick();
        AppScreens.idleUntil(() -> !main.taskListFragment.isHidden());
        // The button names the view it would switch to, so once the list shows it offers the
        // balls.
        assertEquals(main.getString(R.string.main_view_ball_button), toggle.getText().toString());

        toggle.performClick();
        AppScreens.idleUntil(main.taskListFragment::isHidden);
        assertEquals(main.getString(R.string.main_view_list_button), toggle.getText().toString());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so
        // their order must stay matched.
        int[] entries = {ViewIds.menuCtaLo, ViewIds.menuCollectionTiv, ViewIds.menuStatisticsTiv, ViewIds.menuDoneTiv,
                ViewIds.menuTagTiv, ViewIds.menuSettingTiv};
        Class<?>[] screens = {PremiumActivity.class, LocationListActivity.class, StatisticsActivity.class,
                DoneTaskListActivity.class, TagListActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Waits up to 2 s and consumes the started intent, so the next pass of the loop sees
            // only the next entry's intent.
            Intent started = AppScreens.nextStarted(2_000);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // The logo opens the web page through an ACTION_VIEW intent rather than one of the app's
        // activities.
        main.findViewById(ViewIds.logoIv).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://www.company.example/"), web.getData());
    }
}
