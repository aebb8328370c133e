/*
 * A generic interface with a result type parameter and no methods.
 */
package com.fensalix.waterapp.feature.payment;

public
interface TypedCallable<R> {
}
