package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.data.db.entity.LocationEntity;

/**
 * Keeps only pairs whose local entity, the first element, is unlocked.
 */
public final class UnlockedLocationFilter implements ub2<ui2<LocationEntity, LocationRestModel>> {
    public static final UnlockedLocationFilter INSTANCE = new UnlockedLocationFilter();

    @Override
    public final boolean a(ui2<LocationEntity, LocationRestModel> it) {
        return it.c().isUnlocked();
    }
}
