/*
 * Starts the explode_ball scene. It hides and locks the main controls, then waits on a one-second
 * timer observed on the main thread, after which ExplodeBallTimerConsumer shows the tutorial
 * dialog.
 */
package com.fensalix.waterapp.app;


import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ExplodeBallRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        handler.starter.activity.hideMainControls();
        handler.starter.activity.lockControls();
        // observeOn moves delivery to the main thread, where the dialog is created.
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExplodeBallTimerConsumer(this));
    }

    public ExplodeBallRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
