/*
 * Returns the game to free play: it restarts the tilt sensor, removes all balls from the view
 * model, re-enables the swimming scene's actors and shows ball 0. This reverses the sensor stop
 * and actor disabling done by PrepareRunnable, and then completes the scene.
 */
package com.fensalix.waterapp.feature.payment;

// Handles the "need_more_water" scene.
public final class NeedMoreWaterRunnable implements Runnable {
    public NeedMoreWaterRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        WaterBallGameRenderer.getTiltSensor(listener.gameScene.getRenderer()).start();
        listener.gameScene.getRenderer().getViewModel().removeAllBalls();
        listener.gameScene.sceneStage.enableActors();
        listener.gameScene.getRenderer().getViewModel().showBall(0, false);
        listener.completeScene(scene);
    }

    public final SceneListener listener;
    public final String scene;
}
