/*
 * Dialog button listener that, on click, calls the stored onConfirm function with the stored
 * onCancel supplier as its argument; which dialog or button fired is ignored.
 */
package com.fensalix.waterapp.feature.task;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Function1 onConfirm;
    public final ValueSupplier onCancel;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.onConfirm.invoke(this.onCancel);
    }

    public ConfirmClickListener(Function1 onConfirm, ValueSupplier onCancel) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }
}
