package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;

import java.util.List;

/**
 * Identity mapping: after the argument check the same list instance is returned, neither copied
 * nor filtered.
 */
public final class CollectableListValidator<T, R> implements sb2<List<CollectableEntity>, List<CollectableEntity>> {
    public static final CollectableListValidator INSTANCE = new CollectableListValidator();

    @Override
    public final List<CollectableEntity> a(List<CollectableEntity> it) {
        fl2.b(it, "it");
        return it;
    }
}
