/*
 * Checks that a day picked on the first-day-of-week screen is stored and shown checked the next
 * time the screen opens.
 */
package com.fensalix.waterapp.feature.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.fensalix.waterapp.feature.payment.FeatureFlags;
import com.fensalix.waterapp.feature.payment.ViewIds;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstDayOfWeekActivityTest {
    /** AndroidX keeps its view model factory, with the first test's application, in a static. */
    @Before
    public void freshViewModelFactory() throws Exception {
        com.fensalix.waterapp.AppScreens.freshViewModels();
    }

    @Test
    public void chosenDayPersistsAndIsCheckedOnTheNextStart() {
        // setup() runs the activity through resume, so the list is laid out and
        // findViewHolderForAdapterPosition returns rows instead of null.
        ActivityController<FirstDayOfWeekActivity> controller = Robolectric.buildActivity(FirstDayOfWeekActivity.class).setup();
        RecyclerView days = controller.get().findViewById(ViewIds.dayRv);
        // Row 2 is Wednesday (Joda day 3).
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The first screen is destroyed before anything is checked, so the stored value and the
        // second screen do not depend on it.
        controller.pause().stop().destroy();

        // The stored value is the Joda day number, not the row position.
        assertEquals(3, FeatureFlags.getInstance(RuntimeEnvironment.getApplication()).getFirstDayOfWeek());
        FirstDayOfWeekActivity again = Robolectric.buildActivity(FirstDayOfWeekActivity.class).setup().get();
        RecyclerView rows = again.findViewById(ViewIds.dayRv);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.checkIv).getVisibility());
        // The unchecked row keeps its check view INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.checkIv).getVisibility());
    }
}
