/*
 * Draws a rounded rectangle with the same corner radius on both axes, around the bounds grown by
 * padding. For example, 100x40 bounds with padding 8 give a 116x56 rectangle.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rounded rectangle spotlight: the target's bounds grown by padding on each side.
 */
public final class CornerRadius extends DrawShape {
   public final float radius;
   public final float padding;

   public CornerRadius(float radius, float padding) {
      this.radius = radius;
      this.padding = padding;
   }

   @Override
   public void draw(Canvas canvas, Paint paint, Rect bounds) {
      RectF rect = new RectF(bounds);
      // A negative inset grows every side, so a negative padding shrinks the rectangle instead.
      rect.inset(-padding, -padding);
      canvas.drawRoundRect(rect, radius, radius, paint);
   }
}
