package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.data.db.entity.LocationEntity;

import java.util.List;

/**
 * Returns the same list instance, unchanged.
 */
public final class LocationListPassThrough implements sb2<List<ui2<LocationEntity, LocationRestModel>>, List<ui2<LocationEntity, LocationRestModel>>> {
    public static final LocationListPassThrough INSTANCE = new LocationListPassThrough();

    @Override
    public final List<ui2<LocationEntity, LocationRestModel>> a(List<ui2<LocationEntity, LocationRestModel>> it) {
        return it;
    }
}
