package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.ub2;

/**
 * The decision depends only on the checklist's own sync and modified times; no other state is
 * read.
 */
public final class ChecklistSyncNeededPredicate<T> implements ub2<ChecklistEntity> {
    public static final ChecklistSyncNeededPredicate INSTANCE = new ChecklistSyncNeededPredicate();

    @Override
    public final boolean a(ChecklistEntity it) {
        fl2.b(it, "it");
        return it.getSyncTime().a(it.getModifiedTime());
    }
}
