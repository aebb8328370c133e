/*
 * Declares three payment outcome callbacks, for success, failure and cancel, each receiving a
 * string and two Bundles; a subclass must implement all three.
 */
package com.fensalix.waterapp.feature.payment;

import android.os.Bundle;

public abstract class PaymentResultListener {
    public abstract void onPaymentSuccess(String s, Bundle bundle, Bundle bundle2);

    public abstract void onPaymentFailure(String s, Bundle bundle, Bundle bundle2);

    public abstract void onPaymentCancel(String s, Bundle bundle, Bundle bundle2);
}
