/*
 * Adds a Kotlin extension that drops null values before calling the observer, plus a JvmStatic
 * wrapper so that Java code can use it.
 */
package com.fensalix.waterapp.feature.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes for as long as the owner lives, passing on every value that isn't null. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner, Observer { if (it != null) observer(it) })

object LiveDataObserver {
    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
        liveData.observeNonNull(owner, observer)
}
