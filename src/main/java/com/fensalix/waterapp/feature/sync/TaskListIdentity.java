/*
 * Passes a list of task entities through unchanged, as an RxJava mapping function whose shared
 * INSTANCE can be reused.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TaskEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskListIdentity<T, R> implements Function<List<TaskEntity>, List<TaskEntity>> {
    public static final TaskListIdentity INSTANCE = new TaskListIdentity();

    public TaskListIdentity() {
    }

    @Override
    public final List<TaskEntity> apply(List<TaskEntity> it) {
        // A null list is rejected here with an exception; any other list, empty included, is
        // returned as the same object.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return keepTasks(it);
    }

    private final List<TaskEntity> keepTasks(List<TaskEntity> it) {
        return it;
    }
}
