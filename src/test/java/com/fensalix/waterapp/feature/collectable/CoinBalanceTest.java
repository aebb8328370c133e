package com.fensalix.waterapp.feature.collectable;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.ui.CoinTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin balance on the collection screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinBalanceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() throws Exception {
        // AndroidX keeps its AndroidViewModelFactory for the first Application: each test has a new one.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        new PreferenceManager(app).putBoolean("is_on_boarding", false);
    }

    @After
    public void closeDatabase() {
        if (WaterDoDatabase.instance != null) {
            WaterDoDatabase.instance.close();
            WaterDoDatabase.instance = null;
        }
    }

    @Test
    public void theCollectionShowsTheBalanceAndFollowsItsChanges() {
        com.fensalix.waterapp.AppScreens.started(app);
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 120, 0);
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class,
                LocationListActivity.Companion.createIntent(app)).setup().get();
        CoinTextView coins = list.findViewById(ViewIds.coinTxt);
        idleUntil(() -> "120".equals(coins.coinTxt.getText().toString()));
        assertEquals("120", coins.coinTxt.getText().toString());

        GamePropertyManager.INSTANCE.saveCoinAmount(app, 450, 0);
        idleUntil(() -> "450".equals(coins.coinTxt.getText().toString()));
        assertEquals("450", coins.coinTxt.getText().toString());
    }
}
