/*
 * Error consumer for the today-stats query in StatsViewModel; the shared instance logs each
 * Throwable through Logger.error and swallows it.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class TodayStatsErrorHandler<T> implements Consumer<Throwable> {
   public static final TodayStatsErrorHandler instance = new TodayStatsErrorHandler<>();

   @Override
   public final void accept(Throwable it) {
      Logger.error(it);
   }
}
