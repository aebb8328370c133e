/*
 * Stamps every checklist in the pair's list with the server id of the pair's task. It returns that
 * same list, changed in place, wrapped in a Single for a flatMap step.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import kotlin.Pair;
import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;

public final class ChecklistTaskServerIdAssigner<T, R> implements Function<Pair<TaskEntity, ? extends List<ChecklistEntity>>, Single<List<ChecklistEntity>>> {
    public static final ChecklistTaskServerIdAssigner INSTANCE = new ChecklistTaskServerIdAssigner();

    @Override
    public final Single<List<ChecklistEntity>> apply(Pair<TaskEntity, ? extends List<ChecklistEntity>> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        List<ChecklistEntity> checklists = it.getSecond();
        Intrinsics.checkExpressionValueIsNotNull(checklists, "it.second");
        Iterator<ChecklistEntity> iterator = checklists.iterator();

        // An empty list leaves nothing to stamp and is emitted as is.
        while (iterator.hasNext()) {
            ChecklistEntity checklist = iterator.next();
            // The task's server id is read again on each pass, so every checklist ends up holding
            // the same value.
            checklist.setTaskServerId(it.getFirst().getServerId());
        }

        return Single.just(it.getSecond());
    }
}
