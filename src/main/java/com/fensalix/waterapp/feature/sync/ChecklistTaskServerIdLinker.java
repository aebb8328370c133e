/*
 * Links each checklist to its task's server id, given a pair of checklists and tasks. It first
 * builds a map from local task id to server id from the tasks. It then looks up each checklist's
 * task id in that map and writes the result into the checklist. The same list is returned in a
 * Single.
 */
package com.fensalix.waterapp.feature.sync;

import android.util.LongSparseArray;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import kotlin.Pair;
import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;

public final class ChecklistTaskServerIdLinker<T, R> implements Function<Pair<? extends List<ChecklistEntity>, ? extends List<TaskEntity>>, Single<List<ChecklistEntity>>> {
    public static final ChecklistTaskServerIdLinker INSTANCE = new ChecklistTaskServerIdLinker();

    @Override
    public final Single<List<ChecklistEntity>> apply(Pair<? extends List<ChecklistEntity>, ? extends List<TaskEntity>> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        List checklists = (List) it.getFirst();
        List tasks = (List) it.getSecond();
        LongSparseArray taskServerIds = new LongSparseArray();
        Intrinsics.checkExpressionValueIsNotNull(tasks, "tasks");
        Iterator taskIterator = ((Iterable) tasks).iterator();

        while (taskIterator.hasNext()) {
            TaskEntity task = (TaskEntity) taskIterator.next();
            long taskId = task.getId();
            Long serverId = task.getServerId();
            // Every task must already have a server id; a null one makes apply throw before any
            // checklist is touched.
            if (serverId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            taskServerIds.put(taskId, serverId);
        }

        Iterator checklistIterator = ((Iterable) checklists).iterator();

        while (checklistIterator.hasNext()) {
            ChecklistEntity checklist = (ChecklistEntity) checklistIterator.next();
            long checklistTaskId = checklist.getTaskId();
            // A checklist whose task id is not among the given tasks gets null, because the sparse
            // array returns null for an absent key.
            checklist.setTaskServerId((Long) taskServerIds.get(checklistTaskId));
        }

        return Single.just(checklists);
    }
}
