/*
 * Wraps a layer's shape list in one group so that a single LayerContents object handles drawing,
 * bounds and key-path resolution for the layer.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends AnimationLayer {

  public final LayerContents contents;

  public ContainerLayer(final CompositionDrawable lottieDrawable, final LayerModel layerModel) {
    super(lottieDrawable, layerModel);
    // The layer model's shapes are bundled into a synthetic group named __container, which the
    // contents object is then built from.
    final ShapeGroupModel shapeGroup = new ShapeGroupModel("__container", layerModel.getShapes(), false);
    contents = new LayerContents(lottieDrawable, this, shapeGroup);
    contents.setContents(Collections.emptyList(), Collections.emptyList());
  }

  @Override
  public void getBounds(final RectF outBounds, final Matrix parentMatrix,
      final boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    // The superclass fills outBounds first; the contents then measure against boundsMatrix, a
    // field inherited from AnimationLayer, rather than parentMatrix.
    contents.getBounds(outBounds, boundsMatrix, applyParents);
  }

  @Override
  public void draw(final Canvas canvas, final Matrix parentMatrix, final int parentAlpha) {
    // Drawing is handed wholly to the contents; the superclass draw is not called here.
    contents.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public void resolveKeyPath(final ContentKeyPath keyPath, final int depth,
      final List<ContentKeyPath> accumulator, final ContentKeyPath currentPartialKeyPath) {
    contents.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
  }
}
