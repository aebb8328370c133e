/*
 * Combines TypedCallable with Kotlin's Function0, whose invoke returns R.
 */
package com.fensalix.waterapp.feature.payment;

public interface ValueSupplier<R> extends TypedCallable<R>, kotlin.jvm.functions.Function0<R> {
    R invoke();
}
