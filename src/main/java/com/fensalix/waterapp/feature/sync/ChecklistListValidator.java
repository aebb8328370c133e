package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;

import java.util.List;

/**
 * Identity mapping after the argument check; the same list instance comes back, uncopied and
 * unfiltered.
 */
public final class ChecklistListValidator<T, R> implements sb2<List<ChecklistEntity>, List<ChecklistEntity>> {
    public static final ChecklistListValidator INSTANCE = new ChecklistListValidator();

    @Override
    public final List<ChecklistEntity> a(List<ChecklistEntity> it) {
        fl2.b(it, "it");
        return it;
    }
}
