package com.fensalix.waterapp.feature.sync;

import android.util.LongSparseArray;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.ui2;
import com.fensalix.waterapp.feature.payment.xa2;

import java.util.Iterator;
import java.util.List;

/**
 * Fills each checklist's task server id from the task with its local task id; checklists change in
 * place, same list returned.
 */
public final class ChecklistTaskServerIdLinker<T, R> implements sb2<ui2<? extends List<ChecklistEntity>, ? extends List<TaskEntity>>, xa2<List<ChecklistEntity>>> {
    public static final ChecklistTaskServerIdLinker INSTANCE = new ChecklistTaskServerIdLinker();

    @Override
    public final xa2<List<ChecklistEntity>> a(ui2<? extends List<ChecklistEntity>, ? extends List<TaskEntity>> it) {
        fl2.b(it, "it");
        List checklists = (List) it.c();
        List tasks = (List) it.d();
        LongSparseArray taskServerIds = new LongSparseArray();
        fl2.a(tasks, "tasks");
        Iterator taskIterator = ((Iterable) tasks).iterator();

        while (taskIterator.hasNext()) {
            TaskEntity task = (TaskEntity) taskIterator.next();
            long taskId = task.getId();
            Long serverId = task.getServerId();
            // A task without a server id aborts the call before any checklist changes.
            if (serverId == null) {
                fl2.a();
                throw null;
            }
            taskServerIds.put(taskId, serverId);
        }

        Iterator checklistIterator = ((Iterable) checklists).iterator();

        while (checklistIterator.hasNext()) {
            ChecklistEntity checklist = (ChecklistEntity) checklistIterator.next();
            long checklistTaskId = checklist.getTaskId();
            // Unmatched ids give null: tasks {3→70} map task id 3 to 70, 4 to null.
            checklist.setTaskServerId((Long) taskServerIds.get(checklistTaskId));
        }

        return xa2.a(checklists);
    }
}
