/*
 * Runs the need_more_water scene. It dismisses the previous coach mark and brings the main
 * controls back, both visible and enabled. It then prepares a circular spotlight on the create
 * button and stores it without showing it, and shows the add-task dialog with 1000 as the show
 * argument where the other scenes pass 0. NeedMoreWaterDismissAction shows the spotlight once that
 * dialog closes.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.CircleShape;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.ui.TaskCreateButton;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class NeedMoreWaterRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        CoachMarkOverlay previousCoachMark = GameSceneHandler.getCoachMark(handler);
        if (previousCoachMark != null) {
            previousCoachMark.dismiss();
        }

        // The controls that ExplodeBallRunnable hid and locked come back here, so the create
        // button can be reached under the spotlight.
        handler.starter.activity.showMainControls();
        handler.starter.activity.unlockControls();
        GameSceneHandler sceneHandler = handler;
        OverlayConfig.Builder spotlightConfigBuilder = new OverlayConfig.Builder();
        TaskCreateButton createButton = (TaskCreateButton) handler.starter.activity.findCachedView(ViewIds.createLottie);
        Intrinsics.checkNotNullExpressionValue(createButton, "createLottie");
        spotlightConfigBuilder.setTarget(createButton);
        // Circle radius of 50 dp in pixels, for example 150 px at density 3.0.
        float radius = 50 * ScreenUtils.Companion.getDensity(handler.starter.activity);
        spotlightConfigBuilder.setShape(new CircleShape(radius));
        // TouchTarget with a Click trigger, as in MainActivity's batch edit coach mark; the
        // explode scenes use Ignore instead.
        spotlightConfigBuilder.setTouchMode(OverlayConfig.TouchMode.TouchTarget);
        spotlightConfigBuilder.setBackgroundColor(ContextCompat.getColor(handler.starter.activity, R.color.dim));
        spotlightConfigBuilder.setTrigger(OverlayConfig.Trigger.Click);
        OverlayConfig spotlightConfig = spotlightConfigBuilder.build();
        GameSceneHandler.setCoachMark(sceneHandler, new CoachMarkOverlay(spotlightConfig));
        String message = handler.starter.activity.getString(R.string.onboarding_add_task);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.onboarding_add_task)");
        new TutorialDialog(message, null, false, null)
                .show(handler.starter.activity, 1000L, new NeedMoreWaterDismissAction(this));
    }

    public NeedMoreWaterRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
