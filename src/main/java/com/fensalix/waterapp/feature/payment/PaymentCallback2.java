/*
 * Declares no members, so implementing it requires no methods.
 */
package com.fensalix.waterapp.feature.payment;

public interface PaymentCallback2 {
}
