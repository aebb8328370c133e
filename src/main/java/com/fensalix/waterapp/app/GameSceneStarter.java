package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.BaseLambda;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.VoidResult;

/**
 * Called once the game fragment is ready. It registers the onboarding scene handler under the name
 * "MainActivity".
 */
public final class GameSceneStarter extends BaseLambda implements ValueSupplier {
    public final MainActivity activity;

    @Override
    public Object invoke() {
        startScene();
        return VoidResult.INSTANCE;
    }

    public final void startScene() {
        AnalyticsLogger.hub.register(new GameSceneHandler(this, "MainActivity"));
    }

    public GameSceneStarter(MainActivity activity) {
        super(0);
        this.activity = activity;
    }
}
