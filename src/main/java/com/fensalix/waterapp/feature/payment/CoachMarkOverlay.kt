/*
 * show posts, after a delay, the adding of a full-screen OverlayView onto the activity's content
 * frame, and remembers it so dismiss can remove it. OverlayView paints the dim colour into an
 * offscreen layer and clears the spotlight shape out of it. The spotlight is recomputed from the
 * target's current window position on every draw and touch. At ACTION_DOWN each gesture is either
 * passed on to the target or to the content's first child, or kept. Every event then feeds a
 * GestureDetector, and a matching trigger ends the overlay.
 */
package com.fensalix.waterapp.feature.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Dims the screen around a spotlight on the config's target and finishes (goes away, then calls
 * back) when the config's trigger happens on the target, or anywhere when it spotlights nothing.
 * The touches its touch mode lets through are handed on to the spotlit view, or to the screen below.
 */
class CoachMarkOverlay(private val config: OverlayConfig) {
    private val mainThread = Handler(Looper.getMainLooper())
    private var view: View? = null

    @JvmOverloads
    fun show(activity: Activity, delay: Long = 0L, onFinish: (() -> Unit)? = null) {
        // The content frame is looked up when the post runs, after the delay, so the activity must
        // still have its layout by then.
        mainThread.postDelayed({
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // below is the content frame's first child: the screen under the overlay, which
            // receives the touches that pass through.
            val overlay = OverlayView(activity, content.getChildAt(0)) {
                dismiss()
                onFinish?.invoke()
            }
            content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view = overlay
        }, delay)
    }

    fun dismiss() {
        // Does nothing when no overlay is shown.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    @SuppressLint("ViewConstructor")
    private inner class OverlayView(context: Context, private val below: View, private val finish: () -> Unit) :
        View(context) {
        /**
         * CLEAR mode erases the pixels it draws, which is what punches the spotlight out of the
         * dim layer.
         */
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        /**
         * 40 dp in pixels, for example 120 px at density 3.
         */
        private val defaultRadius = 40 * resources.displayMetrics.density
        /**
         * Decided once per gesture at ACTION_DOWN and kept for the moves and the up that follow.
         */
        private var passing = false
        private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent) = fire(OverlayConfig.Trigger.Click, e)

            override fun onDoubleTap(e: MotionEvent) = fire(OverlayConfig.Trigger.DoubleClick, e)

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) =
                fire(OverlayConfig.Trigger.Slide, e1 ?: e2)
        })

        private fun fire(trigger: OverlayConfig.Trigger, e: MotionEvent): Boolean {
            // With no spotlight every point counts as a hit, so the trigger fires anywhere. The
            // returned hit tells the detector whether the event was consumed.
            val hit = spotlight()?.contains(e.x.toInt(), e.y.toInt()) ?: true
            // Posted rather than called, so the detector finishes with the event first. The
            // identity check drops a finish queued for an overlay that has since been dismissed or
            // replaced.
            if (config.trigger == trigger && hit) mainThread.post { if (view === this) finish() }
            return hit
        }

        /** The spotlight's bounds in this view, or null when it spotlights nothing. */
        private fun spotlight(): Rect? {
            // Both positions are window coordinates, so subtracting the overlay's origin gives the
            // target in the overlay's own coordinates. For example, a target at (100, 300) with
            // the overlay at (0, 80) starts at (100, 220).
            val origin = IntArray(2).also { getLocationInWindow(it) }
            config.target?.let { target ->
                val at = IntArray(2).also { target.getLocationInWindow(it) }
                val left = at[0] - origin[0]
                val top = at[1] - origin[1]
                return Rect(left, top, left + target.width, top + target.height)
            }
            return config.position?.let { point ->
                val radius = ((config.shape as? CircleShape)?.radius?.takeIf { it > 0 } ?: defaultRadius).toInt()
                Rect(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
            }
        }

        override fun onDraw(canvas: Canvas) {
            // The offscreen layer makes CLEAR erase only the dim colour, not the window content
            // drawn under the overlay.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawColor(config.backgroundColor)
            // With no shape configured, the circle's radius is half the longer side of the
            // spotlight rectangle.
            spotlight()?.let { (config.shape ?: CircleShape(-1f)).draw(canvas, clear, it) }
            canvas.restoreToCount(layer)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                passing = when (config.touchMode) {
                    OverlayConfig.TouchMode.Ignore -> true
                    OverlayConfig.TouchMode.TouchTarget -> spotlight()?.contains(event.x.toInt(), event.y.toInt()) ?: false
                    OverlayConfig.TouchMode.Block -> false
                }
            }
            val target = config.target
            if (passing && target != null && config.touchMode == OverlayConfig.TouchMode.TouchTarget) {
                // The spotlit view itself takes the touch, above any view that blocks the screen.
                val spot = spotlight()!!
                MotionEvent.obtain(event).also {
                    it.offsetLocation(-spot.left.toFloat(), -spot.top.toFloat())
                    target.dispatchTouchEvent(it)
                    it.recycle()
                }
            } else if (passing) below.dispatchTouchEvent(event)
            gestures.onTouchEvent(event)
            // Every touch is consumed, so views underneath get one only through the forwarding
            // above.
            return true
        }
    }
}
