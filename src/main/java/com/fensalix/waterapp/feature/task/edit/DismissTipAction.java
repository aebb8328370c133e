/*
 * Last step of the create-task onboarding. It runs after the save-button coach mark, marks the
 * handler's scene as complete and then finishes the editor screen.
 */
package com.fensalix.waterapp.feature.task.edit;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class DismissTipAction extends Lambda implements ValueSupplier {
    public final ShowSaveTipAction parent;

    @Override
    public Object invoke() {
        this.doInvoke();
        return Unit.INSTANCE;
    }

    public final void doInvoke() {
        ShowSaveTipAction action = this.parent;
        action.handler.completeScene(action.scene);
        this.parent.handler.activity.finish();
    }

    public DismissTipAction(ShowSaveTipAction parent) {
        super(0);
        this.parent = parent;
    }
}
