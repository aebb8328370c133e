/*
 * Tests whether a checklist changed after its last sync.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Predicate;

public final class ChecklistSyncNeededPredicate<T> implements Predicate<ChecklistEntity> {
    public static final ChecklistSyncNeededPredicate INSTANCE = new ChecklistSyncNeededPredicate();

    @Override
    public final boolean test(ChecklistEntity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The comparison is strict: synced at 10:00 and modified at 10:05 gives true, while equal
        // times give false.
        return it.getSyncTime().isBefore(it.getModifiedTime());
    }
}
