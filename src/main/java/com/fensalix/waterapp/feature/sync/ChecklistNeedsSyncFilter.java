/*
 * Selects checklist entities whose sync time is strictly earlier than their modified time, so only
 * rows changed since their last sync pass an RxJava filter.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Predicate;

public final class ChecklistNeedsSyncFilter<T> implements Predicate<ChecklistEntity> {
    public static final ChecklistNeedsSyncFilter INSTANCE = new ChecklistNeedsSyncFilter();

    public ChecklistNeedsSyncFilter() {
    }

    @Override
    public final boolean test(ChecklistEntity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Equal times give false, so a row synced at the instant it was modified is skipped.
        return it.getSyncTime().isBefore(it.getModifiedTime());
    }
}
