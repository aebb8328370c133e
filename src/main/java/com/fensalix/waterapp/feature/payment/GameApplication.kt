/*
 * Lists the lifecycle calls a host makes on the game on top of BallGame, plus the onboarding
 * events the game reports back to the app.
 */
package com.fensalix.waterapp.feature.payment

/**
 * The game's lifecycle as the view host drives it: create, resize, a frame (update), the host's
 * pause (stopSensor) and resume (render), and dispose. pause and resume of BallGame hold the game.
 */
interface GameApplication : BallGame {
    fun create()

    fun resize(width: Int, height: Int)

    fun update()

    fun render()

    fun stopSensor()

    fun dispose()

    /** What the game tells the app during onboarding. */
    sealed class Event {
        object GetCharacter : Event()
        object Conclusion : Event()
    }
}
