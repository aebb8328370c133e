/*
 * Selects tag entities whose sync time is strictly earlier than their modified time, so only tags
 * changed since their last sync pass an RxJava filter.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Predicate;

public final class TagNeedsSyncFilter<T> implements Predicate<TagEntity> {
    public static final TagNeedsSyncFilter INSTANCE = new TagNeedsSyncFilter();

    public TagNeedsSyncFilter() {
    }

    @Override
    public final boolean test(TagEntity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Equal times give false, so such a tag is skipped.
        return it.getSyncTime().isBefore(it.getModifiedTime());
    }
}
