/*
 * Sets up a ball round. It logs the game_prepare scene, stops the tilt sensor, disables the
 * swimming scene's actors and hides the existing water balls. It then adds a ball centred
 * horizontally 120 density-scaled units below the stage's top edge, storing it as the current ball
 * before completing the scene.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

// Handles the "prepare" scene.
public final class PrepareRunnable implements Runnable {
    public PrepareRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        AnalyticsLogger.Features.playScene("game_prepare");
        WaterBallGameRenderer.getTiltSensor(listener.gameScene.getRenderer()).stop();
        listener.gameScene.sceneStage.disableActors();
        listener.gameScene.waterBallStage.hideWaterBalls();
        listener.gameScene.gameScene = listener.gameScene.waterBallStage.addWaterBall(
                new Vector2(listener.gameScene.waterBallStage.getWidth() / 2,
                        listener.gameScene.waterBallStage.getHeight() - Gdx.graphics.getDensity() * 120));
        listener.completeScene(scene);
    }

    public final SceneListener listener;
    public final String scene;
}
