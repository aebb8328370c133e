package com.fensalix.waterapp.feature.payment;

public final class ExplodeNewBallCallback extends gl2
        implements tk2 {

    public ExplodeNewBallCallback(ExplodeNewBallRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    /**
     * Completes the scene when the new ball finishes, so the next scene waits for it.
     */
    public final void invoke_2() {
        final ExplodeNewBallRunnable r = runnable;
        r.listener.completeScene(runnable.scene);
    }

    @Override
    public Object invoke() {
        this.invoke_2();
        return aj2.a;
    }

    public final ExplodeNewBallRunnable runnable;
}
