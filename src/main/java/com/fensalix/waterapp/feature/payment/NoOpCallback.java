/*
 * Kotlin Function1 that takes a LoadingSpriteActor, does nothing and returns Unit; invoke casts
 * its argument, so any other type throws ClassCastException.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Callback that ignores the actor it receives. */
public final class NoOpCallback extends Lambda implements Function1 {

  /**
   * Stateless, so one shared instance is enough.
   */
  public static final NoOpCallback INSTANCE = new NoOpCallback();

  @Override
  public Object invoke(Object o) {
    accept((LoadingSpriteActor) o);
    return Unit.INSTANCE;
  }

  public NoOpCallback() {
    super(1);
  }

  public final void accept(LoadingSpriteActor loadingSpriteActor) {

  }

}
