package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

// Handles the "explode_new_ball" scene.
public final class ExplodeNewBallRunnable implements Runnable {
    public ExplodeNewBallRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        // The ball is centred at half of x(), at three fifths of v(), sized 230 × screen width and
        // titled with the onboarding string. Mask 4 marks the null argument as defaulted.
        listener.gameScene.gameScene = TaskWaterBallScreen.addWaterBall$default(listener.gameScene.waterBallStage,
                new qw(listener.gameScene.waterBallStage.x() / 2.0f,
                        listener.gameScene.waterBallStage.v() * 3 / 5.0f),
                DeviceUtils.Companion.getScreenWidth() * 230.0f,
                null,
                WaterBallGameRenderer.getBackgroundRenderer(listener.gameScene.getRenderer()).getTexts()
                        .get(R.string.onboarding_first_ball_title),
                4, null);
        final WaterBallActor ball = listener.gameScene.gameScene;
        if (ball != null) {
            ball.setOnFinished(new ExplodeNewBallCallback(this));
        }
        // The sound is posted after the finish callback is set.
        GameEventBus.INSTANCE.post(new GameEventBus.SoundEffectChannel(1));
    }

    public final SceneListener listener;
    public final String scene;
}
