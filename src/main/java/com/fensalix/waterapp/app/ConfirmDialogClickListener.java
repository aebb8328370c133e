package com.fensalix.waterapp.app;

import android.content.DialogInterface;

import com.fensalix.waterapp.feature.payment.ValueCallback;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

/**
 * The positive button of showConfirmDialog. Whichever button id arrives, it runs operation with
 * onDone.
 */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final ValueCallback operation;
    public final ValueSupplier onDone;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        operation.call(onDone);
    }

    public ConfirmDialogClickListener(ValueCallback operation, ValueSupplier onDone) {
        this.operation = operation;
        this.onDone = onDone;
    }
}
