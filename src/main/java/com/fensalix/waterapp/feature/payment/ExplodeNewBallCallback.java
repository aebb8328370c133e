/*
 * Zero-argument Kotlin function used as the new ball's finish callback: when called, it reports
 * the owning ExplodeNewBallRunnable's scene complete to that runnable's listener; invoke delegates
 * to invoke_2 and returns Unit.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExplodeNewBallCallback extends Lambda
        implements Function0 {

    public ExplodeNewBallCallback(ExplodeNewBallRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    public final void invoke_2() {
        final ExplodeNewBallRunnable r = runnable;
        r.listener.completeScene(runnable.scene);
    }

    @Override
    public Object invoke() {
        this.invoke_2();
        return Unit.INSTANCE;
    }

    public final ExplodeNewBallRunnable runnable;
}
