/*
 * Identity mapper that returns the paired location list unchanged; fetchLocations passes it to
 * flattenAsObservable so that each pair becomes its own item.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import io.reactivex.functions.Function;
import kotlin.Pair;

import java.util.List;

public final class LocationListPassThrough implements Function<List<Pair<LocationEntity, LocationRestModel>>, List<Pair<LocationEntity, LocationRestModel>>> {
    public static final LocationListPassThrough INSTANCE = new LocationListPassThrough();

    @Override
    public final List<Pair<LocationEntity, LocationRestModel>> apply(List<Pair<LocationEntity, LocationRestModel>> it) {
        return it;
    }
}
