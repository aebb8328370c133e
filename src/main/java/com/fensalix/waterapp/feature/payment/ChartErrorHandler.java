/*
 * Error consumer for the stats chart query; the shared instance passes each Throwable to
 * Logger.error and does nothing else.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ChartErrorHandler<T> implements Consumer<Throwable> {
   public static final ChartErrorHandler instance = new ChartErrorHandler<>();

   @Override
   public final void accept(Throwable it) {
      Logger.error(it);
   }
}
