package com.fensalix.waterapp.feature.payment;

// Handles the "explode_ball" scene.
public final class ExplodeBallRunnable implements Runnable {
     public ExplodeBallRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
     }

    @Override
    public final void run() {
        // Both steps read gameScene and skip when prepare added no ball. In that case the scene
        // never completes.
        final xx ballActor = listener.gameScene.gameScene;
        if (ballActor != null) {
            ballActor.a(ey.a(0.5f, ey.a(listener.gameScene.waterBallStage.x() / 2.0f,
                    listener.gameScene.waterBallStage.v() * 0.6f, 1, 1.0f, iw.e)));
        }

        final WaterBallActor ball = listener.gameScene.gameScene;
        if (ball != null) {
            ball.setOnFinished(new ExplodeBallCallback(this));
        }
    }

     public final SceneListener listener;
     public final String scene;
}
