package com.fensalix.waterapp.feature.payment;

/**
 * Adds no members to Player.
 */
public interface PaymentEventListener extends Player {

}
