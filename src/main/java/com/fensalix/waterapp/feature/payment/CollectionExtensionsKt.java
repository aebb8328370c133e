/*
 * Adds the elements of an iterable to a collection and returns true if the target changed.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.Collection;

/**
 * Adds all elements of the given [elements] collection to this MutableCollection.
 *
 */
public class CollectionExtensionsKt {

  public static final <T> boolean addAllTo(Collection<? super T> $this$addAll, Iterable<? extends T> elements) {
    // A Collection source goes to one addAll call. Any other iterable is added item by item, and
    // the result stays false when it is empty or every add is rejected.
    if (elements instanceof Collection) {
      return $this$addAll.addAll((Collection) elements);
    } else {
      boolean result = false;

      for (T item : elements) {
        if ($this$addAll.add(item)) {
          result = true;
        }
      }

      return result;
    }
  }
}
