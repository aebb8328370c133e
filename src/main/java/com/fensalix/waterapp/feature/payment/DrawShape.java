/*
 * Subclasses draw with the given paint over the spotlight rectangle, as CircleShape and
 * CornerRadius do.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The shape of a coach mark's spotlight, drawn over the bounds of its target.
 */
public abstract class DrawShape {
   public abstract void draw(Canvas canvas, Paint paint, Rect bounds);
}
