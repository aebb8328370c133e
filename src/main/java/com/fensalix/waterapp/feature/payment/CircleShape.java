/*
 * Draws a filled circle centred in the given bounds with whatever paint the caller passes. The
 * radius is either a fixed size or, through Companion.create, half the longer side of the bounds.
 * The coach mark overlay draws it with a clearing paint to cut the spotlight hole. It also reads
 * radius to size the spotlight around a bare position.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Simple Circle Shape.
 */
public final class CircleShape extends DrawShape {

  /**
   * A single shared factory, so Java callers write CircleShape.Companion.create().
   */
  public static final Companion Companion = new Companion();

  /**
   * Public and mutable. The overlay only takes a positive value as a fixed spotlight size, so -1
   * and zero fall back to its default there.
   */
  public float radius;

  /**
   * @param radius radius of the circle to draw
   */
  public CircleShape(float radius) {
    this.radius = radius;
  }

  @Override
  public void draw(Canvas canvas, Paint paint, Rect bounds) {
    // A radius of -1 means half the longer side of the bounds. For example, 200x100 bounds give a
    // radius of 100, centred at the exact bounds centre.
    canvas.drawCircle(
        bounds.exactCenterX(),
        bounds.exactCenterY(),
        radius == -1f
            ? (bounds.width() > bounds.height() ? bounds.width() : bounds.height()) / 2.0f
            : radius,
        paint);
  }

  public static final class Companion {

    /**
     * Create a new instance which draws a circle based on the longest axis of the bounds.
     */
    public CircleShape create() {
      // Passes -1 as the radius, so draw sizes the circle from the bounds.
      return new CircleShape(-1f);
    }
  }
}
