/*
 * Routes onboarding scene names to runnables posted on the main looper, and gives those scenes one
 * shared coach mark slot. Each runnable gets this handler and the scene name, reaches the activity
 * through starter, and ends its step by calling completeScene here. The static accessors let the
 * scene classes read and replace the shared overlay.
 */
package com.fensalix.waterapp.app;

import android.os.Handler;
import android.os.Looper;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import kotlin.jvm.internal.Intrinsics;

public final class GameSceneHandler extends AnalyticsLogger.SceneHandlerBase {
    /**
     * The overlay slot shared by the scenes; each scene may show, dismiss or replace it, and null
     * means nothing has been stored yet.
     */
    public CoachMarkOverlay coachMark;
    public final GameSceneStarter starter;

    public GameSceneHandler(GameSceneStarter starter, String name) {
        super(name);
        this.starter = starter;
    }

    public static final CoachMarkOverlay getCoachMark(GameSceneHandler handler) {
        return handler.coachMark;
    }

    @Override
    public boolean handleScene(String scene) {
        Intrinsics.checkNotNullParameter(scene, "scene");
        // Returns whether the runnable was queued. conclusion is posted 500 ms late and the other
        // six scenes are posted at once; an unknown name posts nothing and returns false.
        switch (scene) {
            case "conclusion":
                return new Handler(Looper.getMainLooper()).postDelayed(new ConclusionRunnable(this, scene), 500L);
            case "explode_ball":
                return new Handler(Looper.getMainLooper()).post(new ExplodeBallRunnable(this, scene));
            case "explode_new_ball":
                return new Handler(Looper.getMainLooper()).post(new ExplodeNewBallRunnable(this, scene));
            case "full_chest":
                return new Handler(Looper.getMainLooper()).post(new FullChestRunnable(this, scene));
            case "prepare":
                return new Handler(Looper.getMainLooper()).post(new GamePrepareRunnable(this, scene));
            case "need_more_water":
                return new Handler(Looper.getMainLooper()).post(new NeedMoreWaterRunnable(this, scene));
            case "get_character":
                return new Handler(Looper.getMainLooper()).post(new GetCharacterRunnable(this, scene));
            default:
                break;
        }
        return false;
    }

    public static final void setCoachMark(GameSceneHandler handler, CoachMarkOverlay coachMark) {
        handler.coachMark = coachMark;
    }
}
