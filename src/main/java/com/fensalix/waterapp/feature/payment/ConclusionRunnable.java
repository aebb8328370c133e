/*
 * Ends the conclusion scene on the render thread by showing the water balls, posting the
 * Conclusion game event, showing ball 0 and clearing the view model's game scene, and only then
 * reporting the scene complete.
 */
package com.fensalix.waterapp.feature.payment;

// Handles the "conclusion" scene.
public final class ConclusionRunnable implements Runnable {
    public ConclusionRunnable(SceneListener listener, String scene) {
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public final void run() {
        AnalyticsLogger.Features.endScene("conclusion");
        listener.gameScene.waterBallStage.showWaterBalls();
        listener.gameScene.getRenderer().getViewModel().getGameEvents()
                .post(GameApplication.Event.Conclusion.INSTANCE);
        listener.gameScene.getRenderer().getViewModel().showBall(0, false);
        listener.gameScene.getRenderer().getViewModel().setGameScene((WaterBallGameRenderer.GameScene) null);
        // Completion is reported last, after every visual and state change above is in place.
        listener.completeScene(scene);
    }

    public final SceneListener listener;
    public final String scene;
}
