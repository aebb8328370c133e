package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.ui2;
import com.fensalix.waterapp.feature.payment.xa2;

/**
 * Copies the tag's server id onto the task of the pair. The task is changed in place and the same
 * instance is returned.
 */
public final class TaskTagServerIdLinker<T, R> implements sb2<ui2<TaskEntity, TagEntity>, xa2<TaskEntity>> {
    public static final TaskTagServerIdLinker INSTANCE = new TaskTagServerIdLinker();

    @Override
    public final xa2<TaskEntity> a(ui2<TaskEntity, TagEntity> it) {
        fl2.b(it, "it");
        TaskEntity entity = it.c();
        entity.setTagServerId(it.d().getServerId());
        return xa2.a(entity);
    }
}
