/*
 * Checks the preference work that WaterApp.onCreate does. The first start writes a default
 * "last_filter", and a later start keeps the filter the user picked. A start that finds an older
 * "last_version_code" runs the migration steps from that version onward. Tests call onCreate again
 * on the same application to stand for a later start.
 */
package com.fensalix.waterapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start, as the manifest names it. */
@RunWith(RobolectricTestRunner.class)
public class WaterAppTest {
    @Test
    public void firstStartSetsTheDefaultFilter() {
        WaterApp app = (WaterApp) RuntimeEnvironment.getApplication();
        // The default of 0 passed to the read makes a result of 1 proof that the start wrote the
        // value.
        assertEquals(1, app.preferenceManager.getInt("last_filter", 0));
    }

    @Test
    public void aSecondStartKeepsThePickedFilter() {
        WaterApp app = (WaterApp) RuntimeEnvironment.getApplication();
        // The user picks "All" on the list, and the app starts again.
        app.preferenceManager.putInt("last_filter", 0);
        // The second start must not put the default 1 back over the 0 that the user picked.
        app.onCreate();
        assertEquals(0, app.preferenceManager.getInt("last_filter", 1));
    }

    @Test
    public void olderVersionIsMigratedOnStart() {
        WaterApp app = (WaterApp) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The file is cleared and committed synchronously, so onCreate sees exactly these three
        // values.
        preferences.edit().clear().putInt("last_version_code", 3).putInt("water_amount", -5)
                .putBoolean("setting_default_due_on_today", true).commit();

        app.onCreate();

        assertFalse(preferences.getBoolean("setting_default_due_on_today", true));
        // The water clamp belongs to the 1 -> 2 step only.
        assertEquals(-5, preferences.getInt("water_amount", 0));
        // A start that migrates from version 3 writes no "last_filter", unlike the first start
        // above.
        assertFalse(preferences.contains("last_filter"));
    }

    @Test
    public void versionOneIsMigratedWithItsWaterClamp() {
        WaterApp app = (WaterApp) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().clear().putInt("last_version_code", 1).putInt("water_amount", -5).commit();

        app.onCreate();

        // Starting from version 1 runs the 1 -> 2 step, which raises -5 to 0. The default of -1
        // separates that result from a missing key.
        assertEquals(0, preferences.getInt("water_amount", -1));
    }
}
