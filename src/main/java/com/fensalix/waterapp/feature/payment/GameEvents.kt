/*
 * Wraps a PublishSubject: post pushes any object to the current subscribers and observe exposes
 * the stream. A subscriber therefore sees only the events posted after it subscribed.
 */
package com.fensalix.waterapp.feature.payment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** An event stream posted to by the game's scenes and watched by whoever subscribes. */
class GameEvents {
    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) = subject.onNext(event)

    fun observe(): Observable<Any> = subject

    /** The swimming scene's events. */
    sealed class Event {
        object Start : Event()
        object Reset : Event()
        class Tilt(val isLeft: Boolean) : Event()
    }
}
