/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.fensalix.waterapp.feature.payment;

public interface PaymentMarker
{
}
