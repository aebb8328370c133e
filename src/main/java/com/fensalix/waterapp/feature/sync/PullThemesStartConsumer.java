package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;
import io.reactivex.disposables.Disposable;

/**
 * Runs when the theme pull is subscribed. The Disposable is ignored; only a start line is
 * logged.
 */
public final class PullThemesStartConsumer<T> implements Consumer<Disposable> {
  public static final PullThemesStartConsumer INSTANCE = new PullThemesStartConsumer();

  @Override
  public final void accept(Disposable it) {
    Logger.tag("SYNC").log("pull themes: start", new Object[0]);
  }
}
