/*
 * Keeps a pair of stored and remote location only when the stored entity is unlocked;
 * fetchLocations applies it after the list has been flattened.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import io.reactivex.functions.Predicate;
import kotlin.Pair;

public final class UnlockedLocationFilter implements Predicate<Pair<LocationEntity, LocationRestModel>> {
    public static final UnlockedLocationFilter INSTANCE = new UnlockedLocationFilter();

    @Override
    public final boolean test(Pair<LocationEntity, LocationRestModel> it) {
        return it.getFirst().isUnlocked();
    }
}
