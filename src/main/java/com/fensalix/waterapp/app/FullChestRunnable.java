/*
 * Runs the full_chest scene. It dismisses any coach mark stored by earlier scenes, shows a new one
 * aimed near the bottom-left of the screen, completes the scene at once and stores the new overlay
 * so GetCharacterRunnable can dismiss it.
 */
package com.fensalix.waterapp.app;

import android.graphics.Point;

import com.fensalix.waterapp.feature.payment.BoardScene;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ScreenUtils;

public final class FullChestRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        CoachMarkOverlay previousCoachMark = GameSceneHandler.getCoachMark(handler);
        if (previousCoachMark != null) {
            previousCoachMark.dismiss();
        }

        GameSceneHandler sceneHandler = handler;
        OverlayConfig.Builder spotlightConfigBuilder = new OverlayConfig.Builder();
        Point spotlightPosition = new Point();
        // x is 54 dp in pixels, for example 108 px at density 2.0; the int cast drops any
        // fraction.
        spotlightPosition.x = (int) (54 * ScreenUtils.Companion.getDensity(handler.starter.activity));
        // y is the screen height minus the board's bottom offset, for example 1920 - 240 = 1680;
        // the offset is cast to int first, dropping its fraction.
        spotlightPosition.y = ScreenUtils.Companion.getScreenSize(handler.starter.activity).y
                - (int) BoardScene.Companion.getBottomOffset();
        spotlightConfigBuilder.setTarget(spotlightPosition);
        // A single Click trigger, where the explode scenes use DoubleClick.
        spotlightConfigBuilder.setTrigger(OverlayConfig.Trigger.Click);
        spotlightConfigBuilder.setTouchMode(OverlayConfig.TouchMode.Ignore);
        OverlayConfig spotlightConfig = spotlightConfigBuilder.build();
        CoachMarkOverlay coachMark = new CoachMarkOverlay(spotlightConfig);
        coachMark.show(handler.starter.activity, 0L);
        handler.completeScene(scene);
        GameSceneHandler.setCoachMark(sceneHandler, coachMark);
    }

    public FullChestRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
