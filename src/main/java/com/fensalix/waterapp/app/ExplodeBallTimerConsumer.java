/*
 * Second step of the explode_ball scene: when the one-second timer from ExplodeBallRunnable fires,
 * it shows the first pop tutorial message and passes the dismissal on to ExplodeBallPopupAction.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ExplodeBallTimerConsumer<T> implements Consumer<Long> {
    public final ExplodeBallRunnable runnable;

    @Override
    public final void accept(Long time) {
        String message = runnable.handler.starter.activity.getString(R.string.onboarding_popdone_first);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.onboarding_popdone_first)");
        new TutorialDialog(message).show(runnable.handler.starter.activity, 0L, new ExplodeBallPopupAction(this));
    }

    public ExplodeBallTimerConsumer(ExplodeBallRunnable runnable) {
        this.runnable = runnable;
    }
}
