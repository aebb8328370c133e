/*
 * Runs when the first pop tutorial dialog of the explode_ball scene is dismissed. It shows a coach
 * mark centred on the screen, stores it on the handler for later scenes and completes the
 * explode_ball scene.
 */
package com.fensalix.waterapp.app;

import android.graphics.Point;

import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class ExplodeBallPopupAction extends Lambda implements ValueSupplier {
    public final ExplodeBallTimerConsumer consumer;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        GameSceneHandler handler = consumer.runnable.handler;
        OverlayConfig.Builder spotlightConfigBuilder = new OverlayConfig.Builder();
        Point spotlightPosition = new Point();
        Point screenSize = ScreenUtils.Companion.getScreenSize(consumer.runnable.handler.starter.activity);
        // Centre of the screen, rounded: a 1080 x 1920 screen gives (540, 960), and an odd width
        // of 1081 gives 540.5, which rounds to 541.
        spotlightPosition.x = MathKt.roundToInt(screenSize.x / 2.0F);
        spotlightPosition.y = MathKt.roundToInt(screenSize.y / 2.0F);
        spotlightConfigBuilder.setTarget(spotlightPosition);
        // Uses the DoubleClick trigger and the Ignore touch mode, where NeedMoreWaterRunnable uses
        // Click and TouchTarget.
        spotlightConfigBuilder.setTrigger(OverlayConfig.Trigger.DoubleClick);
        spotlightConfigBuilder.setTouchMode(OverlayConfig.TouchMode.Ignore);
        OverlayConfig spotlightConfig = spotlightConfigBuilder.build();
        CoachMarkOverlay coachMark = new CoachMarkOverlay(spotlightConfig);
        coachMark.show(consumer.runnable.handler.starter.activity, 0L);
        // Stored so that FullChestRunnable can dismiss it later through getCoachMark.
        GameSceneHandler.setCoachMark(handler, coachMark);
        ExplodeBallRunnable runnable = consumer.runnable;
        // The scene is completed only after the overlay has been shown and stored.
        runnable.handler.completeScene(runnable.scene);
    }

    public ExplodeBallPopupAction(ExplodeBallTimerConsumer consumer) {
        super(0);
        this.consumer = consumer;
    }
}
