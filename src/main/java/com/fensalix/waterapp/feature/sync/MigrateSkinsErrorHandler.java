/*
 * Stateless Throwable Consumer shared through INSTANCE; each error it receives goes to the SYNC
 * tag's logError with a fixed end message, and nothing is rethrown.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

public final class MigrateSkinsErrorHandler<T> implements Consumer<Throwable> {
  public static final MigrateSkinsErrorHandler INSTANCE = new MigrateSkinsErrorHandler();

  @Override
  public final void accept(Throwable it) {
    Logger.tag("SYNC").logError(it, "migrate character skins: error end");
  }
}
