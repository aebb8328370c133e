/*
 * Subclass of BaseDefaults that adds no members; all of its behavior is inherited.
 */
package com.fensalix.waterapp.feature.payment;

public class PaymentDefaults extends BaseDefaults {
}
