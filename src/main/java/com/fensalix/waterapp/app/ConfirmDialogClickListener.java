/*
 * Positive-button handler built by MainActivity.showConfirmDialog: a click runs operation with
 * onDone as its only argument, so the operation decides when onDone fires; the dialog and the
 * button index are not read.
 */
package com.fensalix.waterapp.app;

import android.content.DialogInterface;

import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.jvm.functions.Function1;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final Function1 operation;
    public final ValueSupplier onDone;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        operation.invoke(onDone);
    }

    public ConfirmDialogClickListener(Function1 operation, ValueSupplier onDone) {
        this.operation = operation;
        this.onDone = onDone;
    }
}
