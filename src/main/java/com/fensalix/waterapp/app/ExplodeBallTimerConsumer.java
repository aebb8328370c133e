package com.fensalix.waterapp.app;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.NullChecks;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ValueConsumer;

/**
 * Runs after the one-second delay on the main thread. It shows the first pop tutorial and chains
 * into ExplodeBallPopupAction.
 */
public final class ExplodeBallTimerConsumer<T> implements ValueConsumer<Long> {
    public final ExplodeBallRunnable runnable;

    @Override
    public final void accept(Long time) {
        String message = runnable.handler.starter.activity.getString(R.string.onboarding_popdone_first);
        NullChecks.checkExpressionNotNull(message, "getString(R.string.onboarding_popdone_first)");
        TutorialDialog.show$default(new TutorialDialog(message, null, false, null, 14, null),
                runnable.handler.starter.activity, 0L, new ExplodeBallPopupAction(this), 2, null);
    }

    public ExplodeBallTimerConsumer(ExplodeBallRunnable runnable) {
        this.runnable = runnable;
    }
}
