package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.ub2;

/**
 * The decision depends only on the tag's own sync and modified times; nothing else is read.
 */
public final class TagSyncNeededPredicate<T> implements ub2<TagEntity> {
    public static final TagSyncNeededPredicate INSTANCE = new TagSyncNeededPredicate();

    @Override
    public final boolean a(TagEntity it) {
        fl2.b(it, "it");
        return it.getSyncTime().a(it.getModifiedTime());
    }
}
