/*
 * Maps the list of today's tasks to a Single of TodayStats, with total set to the list size and
 * doneCount to the number of entries whose isDone is true; StatsViewModel.loadTodayStats uses the
 * shared instance inside flatMap.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.fensalix.waterapp.data.db.entity.TaskEntity;

import java.util.Iterator;
import java.util.List;

public final class TodayStatsMapper<T, R> implements Function {
   public static final TodayStatsMapper instance = new TodayStatsMapper<>();

   @Override
   public Object apply(Object o) {
      return this.apply((List) o);
   }

   /**
    * An empty list yields TodayStats(0, 0).
    */
   public final Single<StatsViewModel.TodayStats> apply(List<TaskEntity> it) {
      int total = it.size();
      int done = 0;
      Iterator<TaskEntity> iterator = it.iterator();

      while (iterator.hasNext()) {
         done += iterator.next().isDone() ? 1 : 0;
      }

      return Single.just(new StatsViewModel.TodayStats(total, done));
   }
}
