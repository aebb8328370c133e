/*
 * Runs after the create button coach mark of the need_more_water scene finishes. It locks the
 * controls again, sends the create_task event and completes the scene.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NeedMoreWaterCreateTaskAction extends Lambda implements ValueSupplier {
    public final NeedMoreWaterDismissAction action;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // Locks again what NeedMoreWaterRunnable unlocked; ConclusionDismissAction unlocks them at
        // the end of onboarding.
        action.runnable.handler.starter.activity.lockControls();
        AnalyticsLogger.hub.sendEvent("create_task");
        NeedMoreWaterRunnable runnable = action.runnable;
        runnable.handler.completeScene(runnable.scene);
    }

    public NeedMoreWaterCreateTaskAction(NeedMoreWaterDismissAction action) {
        super(0);
        this.action = action;
    }
}
