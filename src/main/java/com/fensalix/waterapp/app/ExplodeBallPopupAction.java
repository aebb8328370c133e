package com.fensalix.waterapp.app;

import android.graphics.Point;

import com.fensalix.waterapp.feature.payment.BaseLambda;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.MathHelpers;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.VoidResult;

/**
 * Runs when the first pop tutorial is dismissed. It shows a center spotlight and completes the
 * explode_ball scene.
 */
public final class ExplodeBallPopupAction extends BaseLambda implements ValueSupplier {
    public final ExplodeBallTimerConsumer consumer;

    @Override
    public Object invoke() {
        invoke_2();
        return VoidResult.INSTANCE;
    }

    public final void invoke_2() {
        GameSceneHandler handler = consumer.runnable.handler;
        OverlayConfig.Builder spotlightConfigBuilder = new OverlayConfig.Builder();
        Point spotlightPosition = new Point();
        Point screenSize = ScreenUtils.Companion.getScreenSize(consumer.runnable.handler.starter.activity);
        // Center of the screen, for example 1080x1920 gives (540, 960).
        spotlightPosition.x = MathHelpers.roundToInt(screenSize.x / 2.0F);
        spotlightPosition.y = MathHelpers.roundToInt(screenSize.y / 2.0F);
        spotlightConfigBuilder.setTarget(spotlightPosition);
        spotlightConfigBuilder.setTrigger(OverlayConfig.Trigger.DoubleClick);
        // DoubleClick trigger with touches ignored: the overlay is ended only by the game scene,
        // which dismisses the stored coach mark.
        spotlightConfigBuilder.setTouchMode(OverlayConfig.TouchMode.Ignore);
        OverlayConfig spotlightConfig = spotlightConfigBuilder.build();
        CoachMarkOverlay coachMark = new CoachMarkOverlay(spotlightConfig);
        CoachMarkOverlay.show$default(coachMark, consumer.runnable.handler.starter.activity, 0L, null, 6, null);
        // Stored on the handler so need_more_water or full_chest can dismiss it later.
        GameSceneHandler.setCoachMark(handler, coachMark);
        ExplodeBallRunnable runnable = consumer.runnable;
        runnable.handler.completeScene(runnable.scene);
    }

    public ExplodeBallPopupAction(ExplodeBallTimerConsumer consumer) {
        super(0);
        this.consumer = consumer;
    }
}
