package com.fensalix.waterapp.feature.payment;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.LocationWithCollectables;

import java.util.List;

/**
 * Location access keyed by gid. Reads return Observable or LiveData, while delete and update
 * return nothing.
 */
public interface LocationDao {

    Observable<Integer> insertLocation(final LocationEntity location);

    Observable<LocationEntity> getLocationById(final long gid);

    LiveData<LocationWithCollectables> observeLocationById(final long gid);

    LiveData<List<LocationWithCollectables>> getAllLocations();

    Observable<List<LocationEntity>> getAllLocationEntities();

    void deleteLocation(final LocationEntity location);

    void deleteLocationById(final long gid);

    void updateLocation(final LocationEntity location);

}
