/*
 * Animates the current ball toward the horizontal centre at 60% of the stage height, starting
 * after a 0.5 second delay and taking 1 second with a fade curve. It then defers completion until
 * the ball finishes, through ExplodeBallCallback.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// Handles the "explode_ball" scene.
public final class ExplodeBallRunnable implements Runnable {
     public ExplodeBallRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
     }

    @Override
    public final void run() {
        final Actor ballActor = listener.gameScene.gameScene;
        // Both steps are skipped when no ball actor exists, and in that case this runnable never
        // completes the scene.
        if (ballActor != null) {
            ballActor.addAction(Actions.delay(0.5f, Actions.moveToAligned(listener.gameScene.waterBallStage.getWidth() / 2.0f,
                    listener.gameScene.waterBallStage.getHeight() * 0.6f, 1, 1.0f, Interpolation.fade)));
        }

        final WaterBallActor ball = listener.gameScene.gameScene;
        if (ball != null) {
            ball.setOnFinished(new ExplodeBallCallback(this));
        }
    }

     public final SceneListener listener;
     public final String scene;
}
