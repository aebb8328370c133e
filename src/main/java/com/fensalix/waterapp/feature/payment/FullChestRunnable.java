package com.fensalix.waterapp.feature.payment;

// Handles the "full_chest" scene.
public final class FullChestRunnable implements Runnable {
    public FullChestRunnable(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Unlike most handlers, this one never calls completeScene. It shows ball 15 after hiding
        // the others.
        listener.gameScene.waterBallStage.hideWaterBalls();
        listener.gameScene.getRenderer().getViewModel().showBall(15, false);
    }

    public final SceneListener listener;
}
