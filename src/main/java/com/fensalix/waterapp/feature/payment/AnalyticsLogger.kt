/*
 * Forwards onboarding calls to Features. hub, features and Features are the same object, and the
 * three registration functions all end in hub.register. It is a separate object from the
 * AnalyticsLogger nested in Analytics, which posts sound events instead.
 */
package com.fensalix.waterapp.feature.payment

/** The onboarding (Features) under the names its callers use, and the analytics events log. */
object AnalyticsLogger {
    @JvmField val hub = com.fensalix.waterapp.feature.payment.Features
    @JvmField val features = hub
    @JvmField val Features = hub

    abstract class SceneHandlerBase(name: String) : com.fensalix.waterapp.feature.payment.Features.SceneHandlerBase(name)

    fun register(handler: com.fensalix.waterapp.feature.payment.Features.SceneHandlerBase) = hub.register(handler)

    fun registerSceneHandler(handler: com.fensalix.waterapp.feature.payment.Features.SceneHandlerBase) = register(handler)

    fun addSceneHandler(handler: com.fensalix.waterapp.feature.payment.Features.SceneHandlerBase) = register(handler)

    fun trigger(event: String) = hub.trigger(event)

    /** Events of the account screens; analytics is a stand-in, so they go to the app log. */
    enum class Event { SIGN_UP, AGREEMENT_CHECKED }

    object Companion {
        @JvmField val AGREEMENT_CHECKED = Event.AGREEMENT_CHECKED

        /**
         * The event is written by its enum name, for example "analytics: AGREEMENT_CHECKED".
         */
        @JvmStatic fun logEvent(event: Event) = Logger.log("analytics: $event")
    }
}
