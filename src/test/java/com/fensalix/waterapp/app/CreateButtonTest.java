/*
 * Tests that drive MainActivity's create button, once by raw touch timing and once by click, and
 * check what the editor receives and what the list then shows. Each test starts as a returning
 * user with a fresh view model factory and waits for the app's start to finish. The database is
 * closed afterwards, so no state passes to the next test.
 */
package com.fensalix.waterapp.app;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fensalix.waterapp.AppScreens;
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


/** The main screen's "+" button: how long it is held picks the new task's importance; the task shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateButtonTest {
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
    public void holdingThroughTheThirdStageOpensTheEditorAtImportanceThree() {
        // The game behind the button starts on the theme the app's start restores.
        AppScreens.started(app);
        // Built directly rather than from the launcher, so no splash screen comes first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskCreateButton create = main.findViewById(ViewIds.createLottie);
        // The touch coordinates need the button's size, so the wait lasts until the animation has
        // loaded and the view has been laid out.
        idleUntil(() -> create.getComposition() != null && create.getWidth() > 0);
        // The button's centre in its own coordinates, which is what dispatchTouchEvent on the view
        // itself takes.
        float x = create.getWidth() / 2f;
        float y = create.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        create.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleUntil(() -> create.getComposition() != null);
        // Moving the main looper's clock on 1.5 s runs the delayed work the held press scheduled.
        // It also moves SystemClock, so the up event lands 1.5 s after the down.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        create.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));

        // Returns the startActivityForResult call made on the up, with its request code.
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TaskEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1001, editor.requestCode);
        // The default of 0 makes a missing extra fail the comparison with 3 rather than pass it.
        assertEquals(3, editor.intent.getIntExtra("importance_level", 0));
    }

    @Test
    public void aNewUsersTaskMadeWithThePlusShowsInTheList() {
        AppScreens.started(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.presentationTiv).performClick();
        // performClick goes through the button's click path with no hold at all.
        main.findViewById(ViewIds.createLottie).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The editor is built from the exact intent the main screen sent, so it gets the same
        // extras.
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(ViewIds.titleEdt)).setText("Water the plants");
        editor.findViewById(ViewIds.saveTxt).performClick();
        // Saving finishes the editor, and the result is read only once the editor is finishing, so
        // the result has been set by then.
        idleUntil(editor::isFinishing);
        // Robolectric does not deliver results by itself. receiveResult calls the main screen's
        // onActivityResult with the editor's result intent for the original request.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The start's filter is "Today", and a new task is due today unless the user picks a date.
        View list = main.findViewById(ViewIds.taskRv);
        // The new task reaches the list through background work, so the test polls until the title
        // is visible.
        idleUntil(() -> AppScreens.visibleTexts(list).contains("Water the plants"));
    }
}
