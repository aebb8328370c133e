/*
 * Pairs each unlocked stored location with the remote location that has the same gid, using the
 * first remote match, and emits the pairs in the order of the stored rows. Locked stored rows are
 * dropped, and remote locations without a stored row are ignored.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class UnlockedLocationPairMapper implements Function<Pair<? extends List<LocationRestModel>, ? extends List<LocationEntity>>, Single<List<Pair<LocationEntity, LocationRestModel>>>> {
    public static final UnlockedLocationPairMapper INSTANCE = new UnlockedLocationPairMapper();

    @Override
    public final Single<List<Pair<LocationEntity, LocationRestModel>>> apply(Pair<? extends List<LocationRestModel>, ? extends List<LocationEntity>> it) {
        List<LocationRestModel> restLocations = it.getFirst();
        List<LocationEntity> localLocations = it.getSecond();
        List<LocationEntity> unlockedLocations = new ArrayList<>();
        for (LocationEntity localLocation : localLocations) {
            if (localLocation.isUnlocked()) {
                unlockedLocations.add(localLocation);
            }
        }
        List<Pair<LocationEntity, LocationRestModel>> pairs = new ArrayList<>(unlockedLocations.size());
        for (LocationEntity localLocation : unlockedLocations) {
            LocationRestModel restLocation = null;
            // Linear search through the remote list. For example, stored gids 3 (unlocked), 5
            // (locked) and 7 (unlocked) with remote gids 7 and 3 give the pairs (3, r3) and (7,
            // r7).
            for (LocationRestModel candidate : restLocations) {
                if (candidate.getGid() == localLocation.getGid()) {
                    restLocation = candidate;
                    break;
                }
            }
            // Every unlocked local location must have a remote counterpart.
            if (restLocation == null) {
                // Thrown inside apply, this ends the Single used by fetchLocations with an error,
                // so no location is downloaded if any unlocked one is missing on the server.
                throw new NullPointerException();
            }
            pairs.add(new Pair<>(localLocation, restLocation));
        }
        return Single.just(pairs);
    }
}
