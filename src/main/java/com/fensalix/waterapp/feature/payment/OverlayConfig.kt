/*
 * Holds the settings of a coach-mark overlay: what to spotlight (a view, a point or both), its
 * shape and background colour, how touches pass through, and what finishes it. Builder gathers
 * these through chained setters, several of which are aliases, and build returns the immutable
 * config. The Spotlight enums are narrower choices that map onto TouchMode and Trigger.
 */
package com.fensalix.waterapp.feature.payment

import android.graphics.Color
import android.graphics.Point
import android.view.View
import androidx.annotation.ColorInt

/**
 * What a CoachMarkOverlay spotlights (a view, or a point on the screen), in which shape and
 * colour, which touches reach the screen below, and what finishes it (none: it is dismissed).
 */
class OverlayConfig(
    val target: View?,
    val position: Point?,
    val shape: DrawShape?,
    @ColorInt val backgroundColor: Int,
    val touchMode: TouchMode,
    val trigger: Trigger?
) {
    /** Touches reaching the screen below: all of them, those on the target, or none. */
    enum class TouchMode { Ignore, TouchTarget, Block }

    /**
     * A null trigger in the config means none of these finishes the overlay.
     */
    enum class Trigger { Click, DoubleClick, Slide }

    /**
     * A narrower choice than Trigger: it has no double click.
     */
    enum class SpotlightTrigger(val trigger: Trigger) { Click(Trigger.Click), Slide(Trigger.Slide) }

    /**
     * TouchAny maps to Ignore, so every touch reaches the screen below.
     */
    enum class SpotlightTarget(val touchMode: TouchMode) {
        TouchTarget(TouchMode.TouchTarget), TouchAny(TouchMode.Ignore), Block(TouchMode.Block)
    }

    open class Builder {
        private var target: View? = null
        private var position: Point? = null
        private var shape: DrawShape? = null
        /**
         * Black at alpha 0x99 (153 of 255, about 60%).
         */
        private var backgroundColor = Color.parseColor("#99000000")
        /**
         * Unless changed, no touch reaches the screen below.
         */
        private var touchMode = TouchMode.Block
        private var trigger: Trigger? = null

        /**
         * The view and the point are separate fields, so setting one does not clear the other.
         */
        fun setTarget(view: View) = apply { target = view }

        fun addTarget(view: View) = setTarget(view)

        fun setTarget(point: Point) = apply { position = point }

        fun setPosition(point: Point) = setTarget(point)

        fun setShape(shape: DrawShape) = apply { this.shape = shape }

        /**
         * Stores the radius as the shape, replacing any shape set before.
         */
        fun setCornerRadius(radius: CornerRadius) = setShape(radius)

        fun setBackgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }

        fun setColor(@ColorInt color: Int) = setBackgroundColor(color)

        fun setTouchMode(mode: TouchMode) = apply { touchMode = mode }

        /**
         * Despite the name it only sets the touch mode; the target view and point stay as they
         * were.
         */
        fun setTarget(target: SpotlightTarget) = setTouchMode(target.touchMode)

        fun setTargetShape(target: SpotlightTarget) = setTarget(target)

        fun setTrigger(trigger: Trigger) = apply { this.trigger = trigger }

        fun setTrigger(trigger: SpotlightTrigger) = setTrigger(trigger.trigger)

        /**
         * target, position, shape and trigger stay null unless they were set.
         */
        fun build() = OverlayConfig(target, position, shape, backgroundColor, touchMode, trigger)
    }

    /**
     * Identical to Builder.
     */
    class SpotlightConfigBuilder : Builder()
}
