/*
 * Checks that picking Traditional Chinese in LanguageActivity stores "zh_TW" in the app's
 * preferences and recreates the screen in that locale. The row is found by its label, which is the
 * locale's name in its own language. The controller's activity is compared before and after the
 * tap to show that the screen restarted.
 */
package com.fensalix.waterapp.feature.setting.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /** AndroidX keeps its view model factory, with the first test's application, in a static. */
    @Before
    public void freshViewModelFactory() throws Exception {
        com.fensalix.waterapp.AppScreens.freshViewModels();
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheScreenInIt() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity activity = controller.get();
        RecyclerView rows = activity.findViewById(ViewIds.langRv);
        View traditional = null;
        // Only rows already laid out are searched, so the target row must be on the first screen
        // of the list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(ViewIds.langTxt)).getText().toString().equals(new Locale("zh", "TW").getDisplayName(new Locale("zh", "TW")))) {
                traditional = row;
            }
        }
        traditional.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("zh_TW", new PreferenceManager(RuntimeEnvironment.getApplication()).getString("setting_language", null));
        // After recreation the controller holds a new activity instance, whose configuration
        // carries the chosen locale.
        Activity restarted = controller.get();
        assertNotSame(activity, restarted);
        assertEquals(new Locale("zh", "TW"), restarted.getResources().getConfiguration().getLocales().get(0));
    }
}
