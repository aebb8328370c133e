/*
 * Pending action that MainActivity.startGameScene gives to the game fragment. When invoked, it
 * registers a GameSceneHandler named MainActivity with AnalyticsLogger.hub, and that handler then
 * routes onboarding scenes back into this activity.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class GameSceneStarter extends Lambda implements ValueSupplier {
    public final MainActivity activity;

    @Override
    public Object invoke() {
        startScene();
        return Unit.INSTANCE;
    }

    public final void startScene() {
        AnalyticsLogger.hub.register(new GameSceneHandler(this, "MainActivity"));
    }

    public GameSceneStarter(MainActivity activity) {
        super(0);
        this.activity = activity;
    }
}
