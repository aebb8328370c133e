package com.fensalix.waterapp.feature.payment;

public final class ExplodeBallCallback extends gl2
        implements tk2 {

    public ExplodeBallCallback(ExplodeBallRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    /**
     * The scene completes only when the ball's finish callback fires, not when the runnable runs.
     */
    public final void invoke_2() {
        final ExplodeBallRunnable r = runnable;
        r.listener.completeScene(runnable.scene);
    }

    @Override
    public Object invoke() {
        this.invoke_2();
        return aj2.a;
    }

    public final ExplodeBallRunnable runnable;
}
