/*
 * Adds a blue water ball titled with the first-ball onboarding string and stores it as the scene's
 * current ball. It logs a sound effect channel, and leaves completion to ExplodeNewBallCallback,
 * which runs when that ball finishes.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import com.fensalix.waterapp.china.R;

// Handles the "explode_new_ball" scene.
public final class ExplodeNewBallRunnable implements Runnable {
    public ExplodeNewBallRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        // The ball is centred horizontally at three fifths of the stage height; on a display
        // density of 2.0, the third argument is 2.0 × 230 = 460.
        listener.gameScene.gameScene = listener.gameScene.waterBallStage.addWaterBall(
                new Vector2(listener.gameScene.waterBallStage.getWidth() / 2.0f,
                        listener.gameScene.waterBallStage.getHeight() * 3 / 5.0f),
                Gdx.graphics.getDensity() * 230.0f,
                WaterBallActor3.BubbleColor.Blue,
                WaterBallGameRenderer.getBackgroundRenderer(listener.gameScene.getRenderer()).context
                        .getString(R.string.onboarding_first_ball_title));
        // When addWaterBall returns null, no callback is set, so the scene is never completed
        // here.
        final WaterBallActor ball = listener.gameScene.gameScene;
        if (ball != null) {
            ball.setOnFinished(new ExplodeNewBallCallback(this));
        }
        Analytics.AnalyticsLogger.log(new Analytics.SoundEffectChannel(1));
    }

    public final SceneListener listener;
    public final String scene;
}
