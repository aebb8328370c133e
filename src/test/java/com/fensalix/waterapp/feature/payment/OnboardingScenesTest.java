package com.fensalix.waterapp.feature.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order in which the onboarding hub plays its scenes to the screens' handlers. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingScenesTest {
    /** Takes the scenes it is given and records what it was asked to play. */
    static final class Screen extends AnalyticsLogger.SceneHandlerBase {
        final List<String> takes;
        final List<String> played = new ArrayList<>();

        Screen(String name, String... takes) {
            super(name);
            this.takes = Arrays.asList(takes);
        }

        @Override
        public boolean handleScene(String scene) {
            played.add(scene);
            return takes.contains(scene);
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSceneEndsWhenEveryScreenThatTookItHasCompletedIt() {
        Screen game = new Screen("game", "prepare", "explode_ball");
        Screen main = new Screen("main", "explode_ball");
        AnalyticsLogger.hub.register(game);
        idle();
        assertEquals(Arrays.asList("prepare"), game.played);

        game.completeScene("prepare");
        AnalyticsLogger.hub.register(main);
        idle();
        // A screen registering late is offered the scene being played.
        assertEquals(Arrays.asList("explode_ball"), main.played);

        main.completeScene("explode_ball");
        idle();
        assertEquals(Arrays.asList("prepare", "explode_ball"), game.played);
        game.finishScene("explode_ball");
        idle();
        assertEquals(Arrays.asList("prepare", "explode_ball", "explode_new_ball"), game.played);
    }

    @Test
    public void aSceneThatWaitsOnAnEventStartsOnlyOnceItIsSent() {
        Screen main = new Screen("main", "prepare", "explode_ball", "explode_new_ball", "need_more_water");
        AnalyticsLogger.hub.register(main);
        for (String scene : new String[]{"prepare", "explode_ball", "explode_new_ball", "need_more_water"}) {
            idle();
            main.completeScene(scene);
        }
        Screen editor = new Screen("TaskEditActivity", "create_task");
        AnalyticsLogger.features.registerHandler(editor);
        idle();
        assertTrue(editor.played.isEmpty());

        AnalyticsLogger.features.trigger("create_task");
        idle();
        assertEquals(Arrays.asList("create_task"), editor.played);
    }

    @Test
    public void nothingPlaysOnceTheOnboardingIsDone() {
        new PreferenceManager(RuntimeEnvironment.getApplication()).putBoolean("is_on_boarding", false);
        Screen game = new Screen("game", "prepare");
        AnalyticsLogger.hub.register(game);
        idle();
        assertTrue(game.played.isEmpty());
    }
}
