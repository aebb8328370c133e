package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.ui2;
import com.fensalix.waterapp.feature.payment.xa2;

import java.util.Iterator;
import java.util.List;

/**
 * Gives every checklist in the pair's list the server id of the pair's task; checklists change in
 * place and the same list is returned.
 */
public final class ChecklistTaskServerIdAssigner<T, R> implements sb2<ui2<TaskEntity, ? extends List<ChecklistEntity>>, xa2<List<ChecklistEntity>>> {
    public static final ChecklistTaskServerIdAssigner INSTANCE = new ChecklistTaskServerIdAssigner();

    @Override
    public final xa2<List<ChecklistEntity>> a(ui2<TaskEntity, ? extends List<ChecklistEntity>> it) {
        fl2.b(it, "it");
        List<ChecklistEntity> checklists = it.d();
        fl2.a(checklists, "it.second");
        Iterator<ChecklistEntity> iterator = checklists.iterator();

        // An empty list passes through untouched.
        while (iterator.hasNext()) {
            ChecklistEntity checklist = iterator.next();
            checklist.setTaskServerId(it.c().getServerId());
        }

        return xa2.a(it.d());
    }
}
