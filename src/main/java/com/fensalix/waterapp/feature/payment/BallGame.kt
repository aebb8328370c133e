/*
 * Control surface over the game: pause and resume switch it, and Event values tell the ball stage
 * what to play. TaskEvent and Spawn carry a task and an onEnd callback, Drag carries a flag, and
 * Reset and Impact carry nothing.
 */
package com.fensalix.waterapp.feature.payment

import com.fensalix.waterapp.data.db.entity.TaskWithTag

/**
 * The water-ball game as GameFragment drives it: paused in list and edit mode, and fed with ball
 * events that the ball stage plays.
 */
interface BallGame {
    fun pause()

    fun resume()

    sealed class Event {
        /** A task was just created: its ball flies in, then onEnd runs. */
        class TaskEvent(val task: TaskWithTag, val onEnd: () -> Unit) : Event()
        class Spawn(val task: TaskWithTag, val onEnd: () -> Unit) : Event()
        class Drag(val isDragging: Boolean) : Event()
        object Reset : Event()
        object Impact : Event()
    }
}
