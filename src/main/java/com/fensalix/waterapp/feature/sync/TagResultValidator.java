package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.xa2;

/**
 * Identity mapping after the argument check; the same wrapped result is returned unchanged.
 */
public final class TagResultValidator<T, R> implements sb2<xa2<TagEntity>, xa2<TagEntity>> {
    public static final TagResultValidator INSTANCE = new TagResultValidator();

    @Override
    public final xa2<TagEntity> a(xa2<TagEntity> it) {
        fl2.b(it, "it");
        return it;
    }
}
