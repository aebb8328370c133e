/*
 * Checks the coin balance shown on the collection screen. The balance follows each
 * GamePropertyManager.saveCoinAmount, and a signed-in start with no server falls back to the
 * stored "coin_amount". Each test starts as a returning user and closes the shared database
 * afterwards. The coin subject is process-wide state, so the second test empties it through
 * reflection to stand for a new process before it calls onCreate again.
 */
package com.fensalix.waterapp.feature.collectable;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fensalix.waterapp.AppScreens;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/** The coin balance on the collection screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinBalanceTest {
    /**
     * The application whose start the tests wait for and restart.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        AppScreens.returningUser(app);
    }

    @After
    public void closeDatabase() {
        AppScreens.closeDatabase();
    }

    @Test
    public void theCollectionShowsTheBalanceAndFollowsItsChanges() {
        // Waits for the app's start to finish before saving a balance, so the start cannot
        // overwrite it.
        AppScreens.started(app);
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 120, 0);
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class,
                LocationListActivity.Companion.createIntent(app)).setup().get();
        CoinTextView coins = list.findViewById(ViewIds.coinTxt);
        // The text is set after the screen subscribes, so the test polls until it shows 120.
        idleUntil(() -> "120".equals(coins.coinTxt.getText().toString()));
        assertEquals("120", coins.coinTxt.getText().toString());

        // The same open screen must pick up the new balance without being rebuilt.
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 450, 0);
        idleUntil(() -> "450".equals(coins.coinTxt.getText().toString()));
        assertEquals("450", coins.coinTxt.getText().toString());
    }

    @Test
    public void aSignedInStartThatCannotReachTheServerShowsTheSavedBalance() throws Exception {
        AppScreens.started(app);
        PreferenceManager preferences = new PreferenceManager(app);
        // A signed-in user's session and balance as the app stored them; the server is down.
        preferences.put("user_id", 7L);
        preferences.put(PreferenceManager.KEY_USER_TOKEN, "token-7");
        preferences.putInt("coin_amount", 120);
        // The backend is stopped as soon as it starts, so the start's requests to it get no
        // answer.
        AppScreens.startBackend().stop();
        // The app starts in a new process, where no balance is known yet.
        ((AtomicReference<?>) ReflectionHelpers.getField(GamePropertyManager.coinSubject, "value")).set(null);
        // Runs the app's start again with the stored session and balance.
        app.onCreate();

        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class,
                LocationListActivity.Companion.createIntent(app)).setup().get();
        CoinTextView coins = list.findViewById(ViewIds.coinTxt);
        idleUntil(() -> "120".equals(coins.coinTxt.getText().toString()));
        assertEquals("120", coins.coinTxt.getText().toString());
    }
}
