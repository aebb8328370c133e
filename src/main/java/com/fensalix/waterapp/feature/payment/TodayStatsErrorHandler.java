package com.fensalix.waterapp.feature.payment;

/**
 * Logs errors from the today query, and todayStats keeps its previous value.
 */
public final class TodayStatsErrorHandler<T> implements Consumer<Throwable> {
   public static final TodayStatsErrorHandler instance = new TodayStatsErrorHandler<>();

   @Override
   public final void accept(Throwable it) {
      Logger.error(it);
   }
}
