/*
 * Tests whether a tag changed after its last sync.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Predicate;

public final class TagSyncNeededPredicate<T> implements Predicate<TagEntity> {
    public static final TagSyncNeededPredicate INSTANCE = new TagSyncNeededPredicate();

    @Override
    public final boolean test(TagEntity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The comparison is strict: equal times give false, while synced at 10:00 and modified at
        // 10:05 gives true.
        return it.getSyncTime().isBefore(it.getModifiedTime());
    }
}
