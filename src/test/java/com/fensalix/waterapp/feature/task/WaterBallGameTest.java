/*
 * Tests of the water-ball game on the main screen, which drive the game renderer's stages
 * directly. Balls are counted by walking the actor tree of the water-ball stage. Taps are sent as
 * touch-down and touch-up pairs in screen coordinates. Water and coins are read from the
 * GamePropertyManager singleton, and the dive button's progress is expected to track the stored
 * water. Each test gets its database from Tasks.returningUser. The sync test also starts a local
 * backend and replays the service intents the app started.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.feature.collectable.ChestActivity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.payment.GameFragment;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.fensalix.waterapp.feature.payment.StartupTasks;
import com.fensalix.waterapp.feature.payment.SwimmingScene;
import com.fensalix.waterapp.feature.payment.TaskWaterBallActor;
import com.fensalix.waterapp.feature.payment.TaskWaterBallScreen;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.payment.WaterBallGameRenderer;
import com.fensalix.waterapp.ui.CoinTextView;

import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The water-ball game on the main screen: one ball per open task, the water and the coins. */
@RunWith(RobolectricTestRunner.class)
public class WaterBallGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WaterDoDatabase db;

    @Before
    public void setUp() {
        db = Tasks.returningUser(app);
    }

    @After
    public void tearDown() {
        Tasks.close();
    }

    @Test
    public void threeTasksAreThreeBallsAndADoubleTapCompletesOneAndRaisesTheWater() {
        for (String title : new String[]{"Pay rent", "Call mum", "Read a book"}) {
            // Due at the end of today with tag 0, so all three tasks are open and each gets a
            // ball.
            Tasks.insert(db, title, "", DateTime.now().withTime(23, 59, 59, 0), 0L, 1);
        }
        WaterBallGameRenderer game = openGame();
        Tasks.waitFor(() -> balls(game).size() == 3);
        assertEquals(3, balls(game).size());

        TaskWaterBallActor ball = balls(game).get(0);
        doubleTap(game.gameRenderer.getWaterBallStage(), ball);
        // A completed task's ball leaves, and the water rises from 0 to 1, which the dive button
        // shows as its progress.
        Tasks.waitFor(() -> balls(game).size() == 2 && game.gameRenderer.getSceneStage().diveButton.getProgress() == 1);

        assertEquals(2, balls(game).size());
        assertEquals(2, Tasks.open(db).size());
        assertEquals(1, game.gameRenderer.getSceneStage().diveButton.getProgress());
    }

    @Test
    public void moreThanThirtyTasksStillShowThirtyBalls() {
        // Thirty-two open tasks, two more than the thirty balls the game is expected to show.
        for (int i = 0; i < 32; i++) {
            Tasks.insert(db, "Task " + i, "", DateTime.now().withTime(23, 59, 59, 0), 0L, 1);
        }
        WaterBallGameRenderer game = openGame();
        Tasks.waitFor(() -> balls(game).size() >= 30);
        // One more idle after the wait, so that any ball beyond the limit would already have been
        // added before the exact count is checked.
        Tasks.idle();
        assertEquals(30, balls(game).size());

        // One more, first by its title: the ball it pushes past the 30th place goes.
        Tasks.insert(db, "A task", "", DateTime.now().withTime(23, 59, 59, 0), 0L, 1);
        Tasks.waitFor(() -> balls(game).stream().anyMatch(ball -> "A task".equals(ball.getTask().getTitle())));
        Tasks.idle();
        // The count stays at 30 after the insert, so adding a ball for the new task removed
        // another.
        assertEquals(30, balls(game).size());
    }

    @Test
    public void theCoinDisplayShowsTheStoredCoinsAtTheNextStart() {
        new PreferenceManager(app).putInt("coin_amount", 250);
        // Runs the start-up work an app start would, so the stored coin amount is loaded before
        // the main screen reads it.
        StartupTasks.run(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoinTextView coins = main.gameFragment.getView().findViewById(ViewIds.coinTxt);
        Tasks.waitFor(() -> "250".contentEquals(coins.coinTxt.getText()));

        assertEquals("250", coins.coinTxt.getText().toString());
    }

    @Test
    public void aTapOnTheChestOpensItAtFifteenWaterAndNotAtFourteen() {
        // 14 is one short of the 15 that the second half of this test needs to open the chest.
        GamePropertyManager.INSTANCE.saveWaterAmount(app, 14);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwimmingScene scene = gameOf(main).gameRenderer.getSceneStage();
        // Waits until the button shows 14 and the diver is laid out and idle, so that the taps
        // land on the chest rather than on a moving diver.
        AppScreens.playUntil(() -> scene.diveButton.getProgress() == 14 && scene.diver != null && scene.diver.getWidth() > 0 && !scene.diver.hasActions());
        AppScreens.tapChest(main, scene);
        // At 14 water, two taps leave the dive button pressed, and no screen is started.
        AppScreens.tapChest(main, scene);
        assertTrue(scene.diveButton.isPressed());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        GamePropertyManager.INSTANCE.saveWaterAmount(app, 15);
        AppScreens.playUntil(() -> scene.diveButton.getProgress() == 15);
        AppScreens.tapChest(main, scene);
        Intent[] opened = new Intent[1];
        // At 15 water, one tap starts a screen, and the test waits for it to be started.
        AppScreens.idleUntil(() -> (opened[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ChestActivity.class.getName(), opened[0].getComponent().getClassName());
        // The chest takes its 15 water a second after it opens; a later test's water is its own.
        AppScreens.idleUntil(() -> GamePropertyManager.INSTANCE.getWaterSubject().getValue() == 0);
    }

    @Test
    public void aSignedInUsersCompletedTaskKeepsItsCoinsAfterASync() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for the next test.
        BackendServer server = AppScreens.startBackend();
        try {
            // Signs up against the local backend and blocks until it answers, so the session
            // exists before any task is completed.
            UserSessionManager.instance.signUp(RetrofitClient.Companion.getInstance(app).getApiService(), new PreferenceManager(app),
                    new UserSessionManager.SignUpData("Ann", "ann@example.com", "password1", null, Locale.US)).subscribeOn(Schedulers.io()).blockingGet();
            Tasks.insert(db, "Pay rent", "", DateTime.now().withTime(23, 59, 59, 0), 0L, 1);
            WaterBallGameRenderer game = openGame();
            Tasks.waitFor(() -> balls(game).size() == 1);
            doubleTap(game.gameRenderer.getWaterBallStage(), balls(game).get(0));
            // One completed task is expected to give 10 coins. The test waits for that before the
            // syncs run.
            AppScreens.idleUntil(() -> GamePropertyManager.INSTANCE.getCoinAmount() == 10);

            runStartedSyncs();

            // After the syncs, the backend's record and the local store both hold the 10 coins,
            // and the water from the single completion stays at 1.
            assertEquals(10, server.user("ann@example.com").get("coin_amount").getAsInt());
            assertEquals(10, GamePropertyManager.INSTANCE.getCoinAmount());
            assertEquals(1, (int) GamePropertyManager.INSTANCE.getWaterSubject().getValue());
        } finally {
            server.stop();
        }
    }

    /** Runs the syncs the app has started (at the main screen's start and for the task), in order. */
    private void runStartedSyncs() {
        // Takes started service intents in the order they were started and runs each through
        // runSync, until the queue is empty.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            AppScreens.runSync(started);
        }
    }

    /** The main screen, which shows the game, with the game created. */
    private static WaterBallGameRenderer openGame() {
        return gameOf(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static WaterBallGameRenderer gameOf(MainActivity main) {
        GameFragment fragment = main.gameFragment;
        // The fragment creates its game renderer later than the screen itself, so the test waits
        // until the renderer exists before handing the game out.
        Tasks.waitFor(() -> ((WaterBallGameRenderer) fragment.game).gameRenderer != null);
        return (WaterBallGameRenderer) fragment.game;
    }

    private static List<TaskWaterBallActor> balls(WaterBallGameRenderer game) {
        List<TaskWaterBallActor> balls = new ArrayList<>();
        collect(game.gameRenderer.getWaterBallStage().getRoot(), balls);
        return balls;
    }

    /**
     * Balls may sit inside nested groups, so groups are searched recursively. A TaskWaterBallActor
     * is collected without looking inside it.
     */
    private static void collect(Group group, List<TaskWaterBallActor> balls) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TaskWaterBallActor) {
                balls.add((TaskWaterBallActor) actor);
            } else if (actor instanceof Group) {
                collect((Group) actor, balls);
            }
        }
    }

    /** Two taps on the ball's centre, as the view hands touches to the stage. */
    private static void doubleTap(TaskWaterBallScreen stage, TaskWaterBallActor ball) {
        // Maps the ball's centre from its own coordinates to stage coordinates and then to screen
        // coordinates, because the stage's touch methods take screen coordinates.
        Vector2 point = stage.stageToScreenCoordinates(ball.localToStageCoordinates(
                new Vector2(ball.getWidth() / 2, ball.getHeight() / 2)));
        // Two down-and-up pairs sent back to back at the same point, with pointer and button 0,
        // make the double tap.
        for (int i = 0; i < 2; i++) {
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        }
    }
}
