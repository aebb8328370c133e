/*
 * Runs once the onboarding ending dialog from ConclusionRunnable is dismissed. It completes the
 * conclusion scene, grants properties, clears is_on_boarding and re-enables the controls that were
 * locked during onboarding. For a user who is not logged in, it then opens the sign-up dialog.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.SignUpDialog;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ConclusionDismissAction extends Lambda implements ValueSupplier {
    public final ConclusionRunnable runnable;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        ConclusionRunnable conclusion = runnable;
        conclusion.handler.completeScene(conclusion.scene);
        // The 400 here is the same number that ConclusionRunnable formats into the ending message,
        // so change both together.
        GamePropertyManager.INSTANCE.addProperties(runnable.handler.starter.activity, 400, 400);
        MainActivity.appPreferencesOf(runnable.handler.starter.activity).putBoolean("is_on_boarding", false);
        runnable.handler.starter.activity.unlockControls();
        if (!MainActivity.userStateOf(runnable.handler.starter.activity).isLoggedIn()) {
            new SignUpDialog().show(runnable.handler.starter.activity.getSupportFragmentManager(), null);
        }
    }

    public ConclusionDismissAction(ConclusionRunnable runnable) {
        super(0);
        this.runnable = runnable;
    }
}
