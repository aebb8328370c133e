/*
 * Runs the explode_new_ball scene in two stages. It builds a centred coach mark and stores it on
 * the handler without showing it, then shows the second pop tutorial dialog.
 * ExplodeNewBallPopupAction shows the stored overlay and completes the scene once that dialog is
 * dismissed.
 */
package com.fensalix.waterapp.app;

import android.graphics.Point;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ExplodeNewBallRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        GameSceneHandler sceneHandler = handler;
        OverlayConfig.Builder spotlightConfigBuilder = new OverlayConfig.Builder();
        Point spotlightPosition = new Point();
        Point screenSize = ScreenUtils.Companion.getScreenSize(handler.starter.activity);
        // Same centring as ExplodeBallPopupAction: half the screen size, rounded, for example
        // (540, 960) on a 1080 x 1920 screen.
        spotlightPosition.x = MathKt.roundToInt(screenSize.x / 2.0F);
        spotlightPosition.y = MathKt.roundToInt(screenSize.y / 2.0F);
        spotlightConfigBuilder.setTarget(spotlightPosition);
        spotlightConfigBuilder.setTrigger(OverlayConfig.Trigger.DoubleClick);
        spotlightConfigBuilder.setTouchMode(OverlayConfig.TouchMode.Ignore);
        OverlayConfig spotlightConfig = spotlightConfigBuilder.build();
        // The new overlay replaces whatever the handler held from the explode_ball scene; it stays
        // hidden until the popup action shows it.
        GameSceneHandler.setCoachMark(sceneHandler, new CoachMarkOverlay(spotlightConfig));
        String message = handler.starter.activity.getString(R.string.onboarding_popdone_second);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.onboarding_popdone_second)");
        // No character skin and a 0 delay; the popup action is the only place in this code that
        // completes this scene.
        new TutorialDialog(message, null, false, null).show(handler.starter.activity, 0L, new ExplodeNewBallPopupAction(this));
    }

    public ExplodeNewBallRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
