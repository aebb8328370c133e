/*
 * Ends the get_character scene: dismisses the stored coach mark if there is one, sends the reward
 * event, and only then completes the scene.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;

public final class GetCharacterRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        CoachMarkOverlay coachMark = GameSceneHandler.getCoachMark(handler);
        if (coachMark != null) {
            coachMark.dismiss();
        }

        AnalyticsLogger.hub.sendEvent("reward");
        handler.completeScene(scene);
    }

    public GetCharacterRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
