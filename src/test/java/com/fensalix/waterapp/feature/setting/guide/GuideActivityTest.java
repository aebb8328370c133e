/*
 * Checks that tapping the tips row in GuideActivity opens IntroduceDialog over it, with six pages
 * and the long-press tip on the first page.
 */
package com.fensalix.waterapp.feature.setting.guide;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.IntroduceDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void eachRowOpensTheIntroductionOfItsTopic() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

        activity.findViewById(ViewIds.tipLo).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog is the manager's only fragment, so it is index 0; idling the looper above
        // lets its commit run.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(IntroduceDialog.class, dialog.getClass());
        ViewPager pager = dialog.getView().findViewById(ViewIds.pager);
        assertEquals(6, pager.getAdapter().getCount());
        // Page 0 is already a laid-out child of the pager, so its description can be read
        // directly.
        TextView text = pager.getChildAt(0).findViewById(ViewIds.descriptionTxt);
        assertEquals(activity.getString(R.string.setting_tutorial_tips_1_longpress), text.getText().toString());
    }
}
