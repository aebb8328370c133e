/*
 * A named, possibly hidden list of shape factories. createPlayer turns the group into a
 * ContentGroup built from the drawable, the layer and this group, and toString prints the group's
 * name and shapes.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.Arrays;
import java.util.List;

/**
 * Implements a list of shapes.
 */
public class ShapeGroup implements PlayerFactory {
  public final String name;
  public final List<PlayerFactory> shapes;
  public final boolean hidden;

  public ShapeGroup(String name, List<PlayerFactory> shapes, boolean hidden) {
    this.name = name;
    // The list reference is stored as given, not copied, so later changes made by the caller show
    // up here.
    this.shapes = shapes;
    this.hidden = hidden;
  }

  public List<PlayerFactory> getShapes() {
    return shapes;
  }

  public String getName() {
    return name;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override public String toString() {
    return "ShapeGroup{" +
        "name='" + name + '\'' +
        " Shapes: " + Arrays.toString(shapes.toArray()) +
        '}';
  }

  @Override
  public Content createPlayer(LottieDrawable drawable, BaseLayer layer) {
    // Passes this group itself, so the ContentGroup can read its name, shapes and hidden flag.
    return new ContentGroup(drawable, layer, this);
  }
}
