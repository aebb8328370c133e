package com.fensalix.waterapp.feature.payment;

// Handles the "prepare" scene.
public final class PrepareRunnable implements Runnable {
    public PrepareRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Stops tilt and disables actors, then stores the new ball in gameScene so later scenes
        // can reach it. The mask 14 leaves everything but the position at its default.
        AnalyticsLogger.Features.playScene("game_prepare");
        WaterBallGameRenderer.getTiltSensor(listener.gameScene.getRenderer()).stop();
        listener.gameScene.sceneStage.disableActors();
        listener.gameScene.waterBallStage.hideWaterBalls();
        listener.gameScene.gameScene = TaskWaterBallScreen.addWaterBall$default(listener.gameScene.waterBallStage,
                new qw(listener.gameScene.waterBallStage.x() / 2,
                        listener.gameScene.waterBallStage.v() - yp.b.b() * 120), 0, null, null, 14, null);
        listener.completeScene(scene);
    }

    public final SceneListener listener;
    public final String scene;
}
