/*
 * Stateless Throwable Consumer shared through INSTANCE; each error is passed with a fixed "pull
 * checklists" end message to the SYNC tag's logError, and nothing is rethrown.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

public final class PullChecklistsErrorHandler<T> implements Consumer<Throwable> {
  public static final PullChecklistsErrorHandler INSTANCE = new PullChecklistsErrorHandler();

  @Override
  public final void accept(Throwable err) {
    Logger.tag("SYNC").logError(err, "pull checklists: error end");
  }
}
