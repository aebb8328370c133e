/*
 * A Keep-annotated data model for a theme: gradient colour stops, object and character id lists,
 * an image scale, and ThemeAnimation entries keyed by string.
 */
package com.fensalix.waterapp.feature.collectable.theme

import androidx.annotation.Keep
import com.fensalix.waterapp.feature.payment.ThemeAnimation

@Keep
data class ThemeJson (
  val gid: Long,
  val nameKey: String,
  val prefix: String,
  val gradientColors: List<ColorPosition>,
  val objectIds: List<Long>,
  val imageScale: Int,
  val animation: Map<String, ThemeAnimation>,
  val characterIds: List<Long>,
) {
  /**
   * One gradient stop: a colour string and its location.
   */
  @Keep data class ColorPosition(
    val color: String,
    val location: Float,
  )
}
