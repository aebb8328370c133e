/*
 * Handles the prepare scene by sending the game_prepare event and completing the scene at once,
 * with no UI of its own.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;

public final class GamePrepareRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        AnalyticsLogger.hub.sendEvent("game_prepare");
        handler.completeScene(scene);
    }

    public GamePrepareRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
