/*
 * Declares an interface with no methods; it carries no behaviour of its own.
 */
package com.fensalix.waterapp.feature.payment;

public interface Marker {
}
