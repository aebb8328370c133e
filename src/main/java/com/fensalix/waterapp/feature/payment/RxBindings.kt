/*
 * Subscribes a callback to an Observable and returns the Disposable, which the caller must keep
 * and dispose.
 */
package com.fensalix.waterapp.feature.payment

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Subscribes a stage to a view-model stream; the stage keeps the subscription to dispose it. */
object RxBindings {
    @JvmStatic
    fun <T : Any> bind(source: Observable<T>, onNext: (T) -> Unit): Disposable = source.subscribe { onNext(it) }
}

/**
 * Another name for RxBindings.bind.
 */
object Rx {
    @JvmStatic
    fun <T : Any> subscribe(source: Observable<T>, onNext: (T) -> Unit): Disposable = RxBindings.bind(source, onNext)
}
