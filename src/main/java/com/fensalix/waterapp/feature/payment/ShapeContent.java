/*
 * An immutable description of an animated shape: a name, an animated position, a fill value, and
 * hidden and reversed flags. createPlayer turns it into drawable content by building an
 * EllipseDrawContent from the drawable, the layer and this object, so the renderer reads its
 * settings from these fields.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

public class ShapeContent implements PlayerFactory {

  public final String name;
  public final PointAnimatable fill;
  public final SourceInfo<PointF, PointF> position;
  public final boolean hidden;
  public final boolean reversed;

  /**
   * The constructor takes position before fill, the reverse of the field order.
   */
  public ShapeContent(String name, SourceInfo<PointF, PointF> position, PointAnimatable fill,
      boolean hidden, boolean reversed) {
    this.name = name;
    this.position = position;
    this.fill = fill;
    this.hidden = hidden;
    this.reversed = reversed;
  }

  @Override
  public ContentItem createPlayer(AnimDrawable drawable, LayerBase layer) {
    return new EllipseDrawContent(drawable, layer, this);
  }

  public SourceInfo<PointF, PointF> getPosition() {
    return position;
  }

  public PointAnimatable getFill() {
    return fill;
  }

  public boolean isReversed() {
    return reversed;
  }

  public boolean isHidden() {
    return hidden;
  }

  public String getName() {
    return name;
  }
}
