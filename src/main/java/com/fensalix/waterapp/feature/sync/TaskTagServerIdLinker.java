/*
 * Copies the server id of the pair's tag onto the pair's task and returns that same task, wrapped
 * in a Single for a flatMap step.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import kotlin.Pair;
import io.reactivex.Single;

public final class TaskTagServerIdLinker<T, R> implements Function<Pair<TaskEntity, TagEntity>, Single<TaskEntity>> {
    public static final TaskTagServerIdLinker INSTANCE = new TaskTagServerIdLinker();

    @Override
    public final Single<TaskEntity> apply(Pair<TaskEntity, TagEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        TaskEntity entity = it.getFirst();
        // The task is changed in place rather than copied, so every holder of it sees the new id.
        entity.setTagServerId(it.getSecond().getServerId());
        return Single.just(entity);
    }
}
