/*
 * Runs when the second pop tutorial dialog is dismissed. It shows the coach mark that
 * ExplodeNewBallRunnable prepared, completes the explode_new_ball scene and marks onboarding as
 * shown on the view model.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ExplodeNewBallPopupAction extends Lambda implements ValueSupplier {
    public final ExplodeNewBallRunnable runnable;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        CoachMarkOverlay coachMark = GameSceneHandler.getCoachMark(runnable.handler);
        // With no stored overlay, the scene still completes, just without a coach mark.
        if (coachMark != null) {
            coachMark.show(runnable.handler.starter.activity, 0L);
        }

        ExplodeNewBallRunnable sceneRunnable = runnable;
        sceneRunnable.handler.completeScene(sceneRunnable.scene);
        runnable.handler.starter.activity.getViewModel().markOnBoardingShown();
    }

    public ExplodeNewBallPopupAction(ExplodeNewBallRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }
}
