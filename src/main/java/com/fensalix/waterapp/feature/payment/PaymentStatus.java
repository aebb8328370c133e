/*
 * Decides whether premium is paid by checking the app's default preferences for a stored receipt
 * token.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

/**
 * Whether this installation has paid for premium: a receipt token (PaymentManager's
 * receipt_token, stored once a payment or a restored receipt is consumed) is the proof.
 */
public final class PaymentStatus {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public boolean isPaid(Context context) {
            // Only the key's presence counts, whatever value is stored under it.
            return new PreferenceManager(context).contains("receipt_token");
        }
    }
}
