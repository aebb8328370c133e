/*
 * Gives access to the display's density, dp-to-pixel conversion and the screen size in pixels
 * through one shared object. Every value is read from the context on each call, not cached.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Screen helpers: the display density, dp to px and the screen size. Java callers reach it as
 * INSTANCE, Density or Companion.
 */
object ScreenUtils {
    /**
     * Density and Companion are the same object, under the names Java callers use.
     */
    @JvmField
    val Density: ScreenUtils = this

    @JvmField
    val Companion: ScreenUtils = this

    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    /**
     * getScale and the single-argument dpToPx return the same density as getDensity.
     */
    fun getScale(context: Context): Float = getDensity(context)

    /** Pixels in one dp. */
    fun dpToPx(context: Context): Float = getDensity(context)

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, so 26.
     */
    fun dpToPx(dp: Float, context: Context): Int = (dp * getDensity(context)).roundToInt()

    fun getSize(context: Context): Point = getScreenSize(context)

    /**
     * Uses the default display of the window service; the size is filled into a new Point on each
     * call.
     */
    fun getScreenSize(context: Context): Point {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)
        return size
    }
}
