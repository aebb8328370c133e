package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;

import java.util.List;

/**
 * Identity mapping after the argument check; the same list instance is returned unchanged.
 */
public final class TagListValidator<T, R> implements sb2<List<TagEntity>, List<TagEntity>> {
    public static final TagListValidator INSTANCE = new TagListValidator();

    @Override
    public final List<TagEntity> a(List<TagEntity> it) {
        fl2.b(it, "it");
        return it;
    }
}
