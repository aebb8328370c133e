/*
 * Adds no members of its own to BaseCallback.
 */
package com.fensalix.waterapp.feature.payment;

public interface PaymentCallback extends BaseCallback {

}
