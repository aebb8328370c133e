/*
 * Unwraps a tasks response into its list of task entities, as a reusable RxJava mapping step
 * between a network call and the code that uses the list.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.api.model.TasksRestModel;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TasksFromResponseMapper implements Function<TasksRestModel, List<TaskEntity>> {
    public static final TasksFromResponseMapper INSTANCE = new TasksFromResponseMapper();

    public TasksFromResponseMapper() {
    }

    @Override
    public final List<TaskEntity> apply(TasksRestModel tasksRestModel) {
        // A null response fails here with an exception; otherwise the response's own list is
        // returned with no copying or filtering.
        Intrinsics.checkParameterIsNotNull(tasksRestModel, "it");
        return getTasks(tasksRestModel);
    }

    private final List<TaskEntity> getTasks(TasksRestModel tasksRestModel) {
        return tasksRestModel.getTasks();
    }
}
