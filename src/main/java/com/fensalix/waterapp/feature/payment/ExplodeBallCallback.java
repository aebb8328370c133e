/*
 * Zero-argument Kotlin function used as a ball's finish callback: when called, it reports the
 * owning ExplodeBallRunnable's scene complete to that runnable's listener; invoke delegates to
 * invoke_2 and returns Unit.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExplodeBallCallback extends Lambda
        implements Function0 {

    public ExplodeBallCallback(ExplodeBallRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    public final void invoke_2() {
        final ExplodeBallRunnable r = runnable;
        r.listener.completeScene(runnable.scene);
    }

    @Override
    public Object invoke() {
        this.invoke_2();
        return Unit.INSTANCE;
    }

    public final ExplodeBallRunnable runnable;
}
