/*
 * Runs on the main thread 500 ms after GameSceneHandler receives the conclusion scene. It reports
 * the scene, formats 400 into the ending message and shows a tutorial dialog with the default
 * character skin. ConclusionDismissAction completes the scene once that dialog is dismissed.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ConclusionRunnable implements Runnable {
    public final GameSceneHandler handler;
    public final String scene;

    @Override
    public final void run() {
        AnalyticsLogger.hub.playScene("conclusion");
        String message = handler.starter.activity.getString(R.string.onboarding_ending, Integer.valueOf(400));
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.onboarding_ending, 400)");
        CharacterSkinEntity characterSkin = TutorialDialog.Companion.defaultCharacterSkin();
        new TutorialDialog(message, characterSkin, false, null).show(handler.starter.activity, 0L, new ConclusionDismissAction(this));
    }

    public ConclusionRunnable(GameSceneHandler handler, String scene) {
        this.handler = handler;
        this.scene = scene;
    }
}
