package com.fensalix.waterapp.feature.payment;

import com.airbnb.lottie.animation.content.Content;
import java.util.ListIterator;

/**
 * Visits content items through the given iterator.
 */
public interface ItemListVisitor {

  /**
   * Takes a ListIterator, so implementations can move in both directions through the items.
   */
  void visit(ListIterator<Content> itemIterator);
}
