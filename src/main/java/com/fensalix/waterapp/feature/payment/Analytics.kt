/*
 * Each event is a singleton or small class tagged with a channel. The @JvmField aliases inside the
 * objects all point back to the object itself, so the different names callers use post one and the
 * same event. Every posting path ends in events.onNext, and observeEvents hands out that same
 * subject.
 */
package com.fensalix.waterapp.feature.payment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's sound-effect events. Each carries the effect channel SoundService plays for it (1 a
 * tap, 2 a panel opening or closing); log, send, report and play all put the event on one bus
 * that SoundService observes.
 */
sealed class Analytics(val channel: Int) {
    object ClickEvent : Analytics(1) {
        @JvmField val forChangePeriod: Analytics = this
    }

    object Click : Analytics(1)
    object ButtonClickEvent : Analytics(1)
    object ToggleEvent : Analytics(1)
    object DateSelectEvent : Analytics(1)

    object Event : Analytics(1) {
        @JvmField val DEFAULT: Analytics = this
        @JvmField val CLICK: Analytics = this
        @JvmField val SAVE: Analytics = this
        @JvmField val NAVIGATE_BACK: Analytics = this
        @JvmField val RAINBOW: Analytics = this
    }

    object SaveEvent : Analytics(1) {
        @JvmField val DEFAULT: Analytics = this
    }

    /** A panel, dialog or screen opening. */
    object SetupEvent : Analytics(2) {
        @JvmField val instance: Analytics = this
        @JvmField val SCREEN_OPENED: Analytics = this
        @JvmField val FILTER_SHOWN: Analytics = this
        @JvmField val CLOSE: Analytics = this
    }

    /** A panel, dialog or drawer closing. */
    object DrawerSlideEvent : Analytics(2) {
        @JvmField val instance: Analytics = this
        @JvmField val DEFAULT: Analytics = this
        @JvmField val CLOSE: Analytics = this
        @JvmField val forClose: Analytics = this
    }

    object ScreenEvent : Analytics(2) {
        @JvmField val forVisit: Analytics = this
    }

    /** A stage (importance 1 to 3) reached while the create button is held. */
    class StageEvent(val stage: Int) : Analytics(1)

    /** A task created with the given importance. */
    class EventParams(val importance: Int) : Analytics(1)

    /** The effect of one channel, also used to preload it. */
    class SoundEffectChannel(channel: Int) : Analytics(channel)

    object ChestOpened : Analytics(1)
    object ChestClosed : Analytics(2)
    object Share : Analytics(1)
    object unlock : Analytics(1)
    object equip : Analytics(1)
    object purchase : Analytics(1)
    object screenOpen : Analytics(2)
    object screenClose : Analytics(2)
    object Touching : Analytics(1)
    object Swinging : Analytics(1)
    object Swimming : Analytics(1)
    object ExplodeWaterBall : Analytics(1)
    object RepeatDialog : Analytics(2)
    object SavePickedRepeatRule : Analytics(1)
    object CancelPickRepeatRule : Analytics(2)

    /**
     * Posts events on the bus; the click sound under the names callers use (a channel of its own:
     * the click objects may still be initialising when Analytics starts this logger).
     */
    object AnalyticsLogger {
        /**
         * A new SoundEffectChannel(1), not a reference to Click or ClickEvent. It is a different
         * object from both, though it has the same channel, so a subscriber that matches by
         * identity sees it as a separate event.
         */
        @JvmField val CLICK: Analytics = SoundEffectChannel(1)
        @JvmField val instance: Analytics = CLICK
        @JvmField val defaultSound: Analytics = CLICK

        @JvmStatic fun log(event: Analytics) = events.onNext(event)

        @JvmStatic fun logEvent(event: Analytics) = log(event)

        @JvmStatic fun play(event: Analytics) = log(event)
    }

    companion object {
        /**
         * A PublishSubject keeps no history, so events posted before SoundService subscribes are
         * never delivered to it.
         */
        private val events = PublishSubject.create<Analytics>()

        @JvmField val logger = AnalyticsLogger

        fun observeEvents(): Observable<Analytics> = events

        /**
         * infix lets Kotlin callers write "Analytics log event". It goes through
         * AnalyticsLogger.log, so both routes reach the same subject.
         */
        infix fun log(event: Analytics) = AnalyticsLogger.log(event)

        fun send(event: Analytics) = log(event)

        fun report(event: Analytics) = log(event)
    }
}
