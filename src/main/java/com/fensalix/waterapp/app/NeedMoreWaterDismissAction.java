/*
 * Runs when the add-task tutorial dialog is dismissed: it shows the stored create-button coach
 * mark and chains NeedMoreWaterCreateTaskAction to it.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NeedMoreWaterDismissAction extends Lambda implements ValueSupplier {
    public final NeedMoreWaterRunnable runnable;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        CoachMarkOverlay coachMark = GameSceneHandler.getCoachMark(runnable.handler);
        // With no stored overlay, nothing is shown and this scene is never completed.
        if (coachMark != null) {
            coachMark.show(runnable.handler.starter.activity, 0L, new NeedMoreWaterCreateTaskAction(this));
        }
    }

    public NeedMoreWaterDismissAction(NeedMoreWaterRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }
}
