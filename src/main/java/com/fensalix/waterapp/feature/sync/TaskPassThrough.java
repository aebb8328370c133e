/*
 * Identity Function over raw types: apply casts its argument to Single, calls passThrough, which
 * returns it unchanged, and hands back the same instance; a non-Single argument fails with
 * ClassCastException.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TaskEntity;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class TaskPassThrough<T, R> implements Function {
  public static final TaskPassThrough INSTANCE = new TaskPassThrough();

  @Override
  public Object apply(Object o) {
    Single single = (Single) o;
    passThrough(single);
    return single;
  }

  public final Single<TaskEntity> passThrough(Single<TaskEntity> it) {
    return it;
  }
}
