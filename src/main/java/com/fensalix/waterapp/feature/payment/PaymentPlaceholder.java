/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.fensalix.waterapp.feature.payment;

public class PaymentPlaceholder {
}
