/*
 * Declares the call that attaches the stored receipt to the account with userId on the server, as
 * a Completable.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.Completable;

/**
 * Links the stored purchase receipt to a user's account on the server.
 */
public interface ReceiptUploader {
    Completable uploadReceipt(long userId);
}
