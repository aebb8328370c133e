package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.Subscription;

/**
 * Runs when the theme pull is subscribed. The Subscription is ignored; only a start line is
 * logged.
 */
public final class PullThemesStartConsumer<T> implements Consumer<Subscription> {
  public static final PullThemesStartConsumer INSTANCE = new PullThemesStartConsumer();

  @Override
  public final void accept(Subscription it) {
    Logger.tag("SYNC").log("pull themes: start", new Object[0]);
  }
}
