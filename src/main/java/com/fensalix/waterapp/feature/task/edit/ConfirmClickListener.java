/*
 * Positive-button listener for the confirm dialogs. It calls the stored one-argument action with
 * the stored callback, which lets showConfirmDialog pair a view model method reference with a
 * callback that closes the screen.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Function1 action;
    public final ValueSupplier cancel;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.action.invoke(this.cancel);
    }

    public ConfirmClickListener(Function1 action, ValueSupplier cancel) {
        this.action = action;
        this.cancel = cancel;
    }
}
