/*
 * Dialog button listener that ignores which dialog and button fired and calls the stored
 * supplier's invoke, discarding its result; AccountActivity uses it for the sign-out confirmation.
 */
package com.fensalix.waterapp.feature.setting.account;

import android.content.DialogInterface;

import com.fensalix.waterapp.feature.payment.ValueSupplier;

// Runs the given action when the dialog button is pressed
public final class SignOutClickListener implements DialogInterface.OnClickListener {
    public final ValueSupplier callback;

    public SignOutClickListener(ValueSupplier valueSupplier) {
        this.callback = valueSupplier;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.invoke();
    }
}
