package com.fensalix.waterapp.app;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.Resource;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;
import com.fensalix.waterapp.ui.TaskCreateButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/** The main screen's "+" button: how long it is held picks the new task's importance. */
@RunWith(RobolectricTestRunner.class)
public class CreateButtonTest {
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
    public void holdingThroughTheThirdStageOpensTheEditorAtImportanceThree() {
        // Process-wide game state outlives a test: the game behind the button starts on the default theme.
        WaterDoDatabase db = WaterDoDatabase.factory.getOrCreate(app);
        GamePropertyManager.INSTANCE.getThemeSubject().onNext(new Resource.ThemeResource(
                db.getThemeDao().findByGid(1L).subscribeOn(Schedulers.io()).blockingGet()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskCreateButton create = main.findViewById(ViewIds.createLottie);
        idleUntil(() -> create.getComposition() != null && create.getWidth() > 0);
        float x = create.getWidth() / 2f;
        float y = create.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        create.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleUntil(() -> create.getComposition() != null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        create.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));

        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TaskEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1001, editor.requestCode);
        assertEquals(3, editor.intent.getIntExtra("importance_level", 0));
    }
}
