/*
 * End-to-end tests of the onboarding and of the main screen's one-time hints, run from the
 * launcher against a local backend. The long test follows a new user through each scene,
 * dismissing every tutorial bubble, popping sample balls, creating a task, opening the chest and
 * visiting a location, then checks the 400 reward and the cleared onboarding flag. The other two
 * tests seed a returning user's tasks, answer each hint, then launch again to check the stored
 * flags keep the hints from showing twice. Helpers wait for a dialog by its text, find the game's
 * sample ball and tap views at their centres.
 */
package com.fensalix.waterapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fensalix.waterapp.AppScreens.showing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.collectable.ChestActivity;
import com.fensalix.waterapp.feature.collectable.LocationActivity;
import com.fensalix.waterapp.feature.collectable.LocationListActivity;
import com.fensalix.waterapp.feature.payment.DiveButton;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.StringResolver;
import com.fensalix.waterapp.feature.payment.SwimmingScene;
import com.fensalix.waterapp.feature.payment.TaskWaterBallScreen;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.payment.WaterBallActor;
import com.fensalix.waterapp.feature.payment.WaterBallGameRenderer;
import com.fensalix.waterapp.feature.payment.WaterBallGameViewModel;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/** The new user's onboarding scenes and the main screen's one-time hints. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private BackendServer backend;
    private PreferenceManager preferences;

    @Before
    public void startBackend() throws Exception {
        backend = AppScreens.startBackend();
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The database is closed and the static cleared here as well, so the next test's app opens
        // its own database.
        if (WaterDoDatabase.instance != null) {
            WaterDoDatabase.instance.close();
            WaterDoDatabase.instance = null;
        }
    }

    /** The tutorial dialog showing the text, once it shows. */
    private static Dialog tutorial(String text) {
        // playUntil also moves the app's clock on, so bubbles that appear after delayed work or
        // animation get to show.
        AppScreens.playUntil(() -> showing(text) != null);
        // The dialog is looked up again after the wait, since the condition's result is not kept.
        return showing(text);
    }

    /** The sample ball the onboarding put in the game. */
    private static WaterBallActor sampleBall(Stage stage) {
        for (Actor actor : stage.getActors()) {
            // The exact class comparison leaves out subclasses of WaterBallActor, and hidden balls
            // are skipped too.
            if (actor.getClass() == WaterBallActor.class && actor.isVisible()) {
                return (WaterBallActor) actor;
            }
        }
        // Null while no such ball is on the stage yet.
        return null;
    }

    /** A tap on the view's centre, as the screen hands it on. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap goes in window coordinates through the decor view, so an overlay above the view
        // receives it first, as on a device.
        AppScreens.tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 1);
    }

    private static void tapBubble(Dialog dialog) {
        // Waiting for the dialog to close keeps the next step from running while the bubble still
        // shows.
        dialog.findViewById(R.id.bubbleLo).performClick();
        AppScreens.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void aFirstLaunchLeadsThroughEverySceneToTheReward() throws Exception {
        AppScreens.launch();
        // The launcher activity starts the main screen, which is taken as the next started intent.
        MainActivity main = (MainActivity) AppScreens.next();
        // The balances are read only after the start has restored the game's state, so they serve
        // as the baseline for the reward.
        AppScreens.started(RuntimeEnvironment.getApplication());
        int coins = GamePropertyManager.INSTANCE.getCoinAmount();
        // The water value may still be null, which the final check counts as 0.
        Integer water = GamePropertyManager.waterSubject.getValue();
        // The introduction the splash opens above the main screen.
        AppScreens.next().findViewById(R.id.skipTxt).performClick();
        // Waits until the game fragment holds this renderer and the renderer has built its scenes.
        AppScreens.idleUntil(() -> main.gameFragment.game instanceof WaterBallGameRenderer
                && ((WaterBallGameRenderer) main.gameFragment.game).gameRenderer != null);
        WaterBallGameRenderer game = (WaterBallGameRenderer) main.gameFragment.game;
        TaskWaterBallScreen balls = game.gameRenderer.getWaterBallStage();

        // Back waits while the user is new.
        main.onBackPressed();
        // Not finishing after back shows that the press was held off.
        assertFalse(main.isFinishing());

        // explode_ball and explode_new_ball: the bubble, then a double tap in the spotlight, on the
        // sample ball, pops it.
        View window = main.getWindow().getDecorView();
        // Both scenes run the same way, with the first pop text and then the second.
        for (int text : new int[]{R.string.onboarding_popdone_first, R.string.onboarding_popdone_second}) {
            tapBubble(tutorial(main.getString(text)));
            // Waits until a sample ball is on the stage with no pending actions, so it has stopped
            // moving before the tap.
            AppScreens.playUntil(() -> sampleBall(balls) != null && !sampleBall(balls).hasActions());
            WaterBallActor ball = sampleBall(balls);
            // Two taps 150 ms apart at the window's centre form the double tap.
            AppScreens.tap(main, window.getWidth() / 2f, window.getHeight() / 2f, 2);
            // A popped ball leaves the stage, so its getStage becomes null.
            AppScreens.playUntil(() -> ball.getStage() == null);
        }
        // need_more_water and create_task: the create button opens the editor, whose save ends it.
        tapBubble(tutorial(main.getString(R.string.onboarding_add_task)));
        tap(main, main.findViewById(ViewIds.createLottie));
        TaskEditActivity editor = (TaskEditActivity) AppScreens.next();
        tapBubble(tutorial(editor.getString(R.string.onboarding_add_task_details)));
        tap(editor, editor.findViewById(ViewIds.saveTxt));
        AppScreens.idleUntil(editor::isFinishing);

        // full_chest: taps on the chest until it opens.
        SwimmingScene scene = game.gameRenderer.getSceneStage();
        // The chest is tapped only once the dive button has filled to FULL.
        AppScreens.playUntil(() -> scene.diveButton.getProgress() == DiveButton.FULL);
        Intent opened = null;
        // Up to three taps, each given one second to start the chest screen.
        for (int i = 0; i < 3 && opened == null; i++) {
            AppScreens.tapChest(main, scene);
            opened = AppScreens.nextStarted(1000);
        }
        ChestActivity chest = (ChestActivity) AppScreens.open(opened);

        // get_character and get_map: the sample cards; the button takes the character, then the map.
        tapBubble(tutorial(chest.getString(R.string.onboarding_new_character, StringResolver.INSTANCE.resolve(chest, "character_2_name"),
                chest.getString(R.string.newchar_btn_choose_me))));
        // The first tap takes the character, and the same button then offers the map.
        tap(chest, chest.findViewById(ViewIds.actionBtn));
        // The expected bubble texts are built from the same format strings and names the app uses,
        // so they match whatever the resources hold.
        tapBubble(tutorial(chest.getString(R.string.onboarding_new_map, StringResolver.INSTANCE.resolve(chest, "character_1_name"))));
        tap(chest, chest.findViewById(ViewIds.actionBtn));
        LocationListActivity list = (LocationListActivity) AppScreens.next();

        // locations, location_detail and location_detail_2: a place from the list, then its screen.
        tapBubble(tutorial(list.getString(R.string.onboarding_location_list)));
        RecyclerView places = list.findViewById(ViewIds.locationRv);
        // Position 1 is the second row. findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        tap(list, places.findViewHolderForAdapterPosition(1).itemView);
        LocationActivity location = (LocationActivity) AppScreens.next();
        tapBubble(tutorial(location.getString(R.string.onboarding_theme_introduction_1)));
        tapBubble(tutorial(location.getString(R.string.onboarding_theme_introduction_2)));
        // The location screen finishes itself after the second bubble, returning to the main
        // screen.
        AppScreens.idleUntil(location::isFinishing);

        // conclusion
        tapBubble(tutorial(main.getString(R.string.onboarding_ending, 400)));
        // The ending text is formatted with 400, the reward both balance checks expect.
        assertEquals(coins + 400, GamePropertyManager.INSTANCE.getCoinAmount());
        // Water is read from preferences under water_amount, with the earlier subject value as
        // base. A null before gives 0 + 400 = 400.
        assertEquals((water != null ? water : 0) + 400, preferences.getInt("water_amount", 0));
        assertFalse(preferences.getBoolean("is_on_boarding", true));
        // The menu and create buttons are enabled once the onboarding has ended.
        assertTrue(main.findViewById(ViewIds.menuIb).isEnabled());
        assertTrue(main.findViewById(ViewIds.createLottie).isEnabled());
    }

    /** A returning user with that many open tasks of that importance. */
    private void returningUserWith(int tasks, int importance) {
        preferences.putBoolean("is_on_boarding", false);
        backend.setConstant("android_deprecated_build", "1");
        WaterDoDatabase db = WaterDoDatabase.factory.getOrCreate(RuntimeEnvironment.getApplication());
        // The app seeds its tags at its start, off the main thread.
        AppScreens.idleUntil(() -> db.getTagDao().getAll().subscribeOn(Schedulers.io()).blockingGet().size() >= 3);
        for (int i = 0; i < tasks; i++) {
            // Each task is due at 23:59:59 today, which keeps it in today's tasks. A random series
            // id keeps the tasks distinct.
            TaskEntity task = new TaskEntity(0L, null, "Task " + i, importance, "", 1L, DateTime.now().withTime(23, 59, 59, 0), null, false, 0, ITask.RepeatingUnit.Day,
                    UUID.randomUUID().toString(), 1, false, false, DateTime.now(), null, null, DateTime.now(), false,
                    new DateTime(0L));
            Single.fromCallable(() -> db.getTaskDao().insert(task)).subscribeOn(Schedulers.io()).blockingGet();
        }
    }

    @Test
    public void theBatchEditHintShowsOnceAndNotOnTheNextStart() throws Exception {
        // Three open tasks, each of importance 1.
        returningUserWith(3, 1);
        AppScreens.launch();
        MainActivity main = (MainActivity) AppScreens.next();

        tapBubble(tutorial(main.getString(R.string.tutorial_batch_edit)));
        // The coach mark lets the tap reach the edit button, which starts batch editing.
        ViewGroup content = main.findViewById(android.R.id.content);
        // Two children of the content view mean the coach mark overlay has been added above the
        // screen.
        AppScreens.idleUntil(() -> content.getChildCount() == 2);
        // Sent through the window, the tap passes the coach mark and reaches editTiv.
        tap(main, main.findViewById(ViewIds.editTiv));
        tapBubble(tutorial(main.getString(R.string.tutorial_batch_edit_details)));
        // Batch editing is on, and its shown flag is stored.
        assertTrue(main.getViewModel().isEditingLiveData().getValue());
        assertTrue(preferences.getBoolean("is_coach_mark_batch_edit_shown", false));

        // The second launch in the same test reuses the stored preferences and database.
        AppScreens.launch();
        MainActivity again = (MainActivity) AppScreens.next();
        // Waiting until the three tasks are loaded gives the hint its chance to show before the
        // check.
        AppScreens.idleUntil(() -> again.getViewModel().getTasks().getValue().size() == 3);
        assertEquals(null, showing(main.getString(R.string.tutorial_batch_edit)));
    }

    @Test
    public void theBallLimitAndBiggerWorldHintsShowOnceAndNotOnTheNextStart() throws Exception {
        // Both earlier hints are marked shown, so only the ball limit and bigger world hints come
        // up.
        preferences.putBoolean("is_coach_mark_batch_edit_shown", true);
        preferences.putBoolean("is_coach_mark_group_by_shown", true);
        // 31 tasks pass the 30 balls the game shows, and their importance passes the world's size.
        returningUserWith(31, 3);
        AppScreens.launch();
        MainActivity main = (MainActivity) AppScreens.next();

        // The text is formatted with 30, the number of balls the game shows.
        tapBubble(tutorial(main.getString(R.string.tutorial_waterball_view_limitation, 30)));
        tapBubble(tutorial(main.getString(R.string.tutorial_bigger_world)));
        // The coach mark at the screen's centre goes when the user slides the world.
        ViewGroup content = main.findViewById(android.R.id.content);
        AppScreens.idleUntil(() -> content.getChildCount() == 2);
        float x = content.getWidth() / 2f;
        float y = content.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A drag of 200 px to the right over 20 ms, with a move at 100 px in between, is the slide
        // that dismisses the centre coach mark.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 200, y, 0));
        // One child left means the overlay has been removed.
        AppScreens.idleUntil(() -> content.getChildCount() == 1);
        assertTrue(preferences.getBoolean("is_water_ball_amount_limit_shown", false));
        assertTrue(preferences.getBoolean("is_coach_mark_world_extended_shown", false));

        AppScreens.launch();
        MainActivity again = (MainActivity) AppScreens.next();
        // Both the main screen and the game have their tasks.
        WaterBallGameViewModel game = ((WaterBallGameRenderer) again.gameFragment.game).viewModel;
        AppScreens.idleUntil(() -> again.getViewModel().getTasks().getValue().size() == 31
                && ((BehaviorSubject<List<TaskWithTag>>) game.tasks()).getValue().size() == 31);
        // Both hints stay hidden on the second start, even with all 31 tasks loaded in both
        // places.
        assertEquals(null, showing(main.getString(R.string.tutorial_waterball_view_limitation, 30)));
        assertEquals(null, showing(main.getString(R.string.tutorial_bigger_world)));
    }
}
