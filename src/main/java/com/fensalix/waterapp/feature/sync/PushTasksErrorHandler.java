/*
 * Stateless Throwable Consumer shared through INSTANCE that logs push-task failures under the SYNC
 * tag and picks the message by the error's type.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

import retrofit2.HttpException;

public final class PushTasksErrorHandler<T> implements Consumer<Throwable> {
  public static final PushTasksErrorHandler INSTANCE = new PushTasksErrorHandler();

  @Override
  public final void accept(Throwable err) {
    // Only an HttpException gets its toString appended after a blank line; every other throwable
    // is logged with the plain message.
    if (err instanceof HttpException) {
      Logger.tag("SYNC").logError(err, "push tasks: error end\n\n" + err);
    } else {
      Logger.tag("SYNC").logError(err, "push tasks: error end");
    }
  }
}
