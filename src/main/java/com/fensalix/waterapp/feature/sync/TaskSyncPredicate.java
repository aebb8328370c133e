/*
 * Predicate that accepts a TaskEntity only when its sync time is strictly before its modified
 * time; equal times fail the test.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TaskEntity;
import io.reactivex.functions.Predicate;

public final class TaskSyncPredicate<T> implements Predicate<TaskEntity> {
  public static final TaskSyncPredicate INSTANCE = new TaskSyncPredicate();

  @Override
  public final boolean test(TaskEntity it) {
    return it.getSyncTime().isBefore(it.getModifiedTime());
  }
}
