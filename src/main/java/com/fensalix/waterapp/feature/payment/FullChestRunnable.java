package com.fensalix.waterapp.feature.payment;

// Handles the "full_chest" scene.
public final class FullChestRunnable implements Runnable {
    public FullChestRunnable(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Shows ball 15 after hiding the others; the chest is then full and the scene done.
        listener.gameScene.waterBallStage.hideWaterBalls();
        listener.gameScene.getRenderer().getViewModel().showBall(15, false);
        listener.completeScene("full_chest");
    }

    public final SceneListener listener;
}
