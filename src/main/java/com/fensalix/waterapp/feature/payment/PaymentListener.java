/*
 * Callbacks for the stages of a payment flow: start, retry, completion, cancellation and error.
 */
package com.fensalix.waterapp.feature.payment;

public interface PaymentListener {

    void onCancel();

    void onComplete();

    void onError(Exception error);

    void onRetry();

    void onStart();
}
