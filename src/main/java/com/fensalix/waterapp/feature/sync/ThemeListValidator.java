package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;

import java.util.List;

/**
 * Identity mapping after the argument check; the same list instance returns, neither copied nor
 * filtered.
 */
public final class ThemeListValidator<T, R> implements sb2<List<ThemeEntity>, List<ThemeEntity>> {
    public static final ThemeListValidator INSTANCE = new ThemeListValidator();

    @Override
    public final List<ThemeEntity> a(List<ThemeEntity> it) {
        fl2.b(it, "it");
        return it;
    }
}
