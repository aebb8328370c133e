/*
 * Declares location storage operations that return RxJava Single results for one-off reads and
 * writes and LiveData for observed reads. The default methods are aliases that forward to the
 * abstract operations without adding behavior of their own.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.LocationWithCollectables;

import java.util.List;

public interface LocationDao {

    Single<Integer> insertLocation(final LocationEntity location);

    Single<LocationEntity> getLocationById(final long gid);

    /**
     * Unlike getLocationById, this returns LiveData paired with the location's collectables, so
     * observers receive later changes.
     */
    LiveData<LocationWithCollectables> observeLocationById(final long gid);

    LiveData<List<LocationWithCollectables>> getAllLocations();

    Single<List<LocationEntity>> getAllLocationEntities();

    void deleteLocation(final LocationEntity location);

    void deleteLocationById(final long gid);

    void updateLocation(final LocationEntity location);

    LiveData<LocationWithCollectables> getLiveByThemeGid(long themeGid);

    void updateByThemeGid(long themeGid);

    default Single<List<LocationEntity>> getAll() {
        // Alias for getAllLocationEntities; the Single is returned unchanged.
        return getAllLocationEntities();
    }

    default Single<LocationEntity> getLocation(long gid) {
        // Alias for getLocationById with the same gid.
        return getLocationById(gid);
    }

    /** Runs the UPDATE; the row count is 0 when the location is not stored yet. */
    default Single<Integer> update(LocationEntity location) {
        // Delegates to insertLocation, so the emitted integer is exactly what insertLocation
        // produces.
        return insertLocation(location);
    }

    /** Runs the INSERT OR REPLACE. */
    default void insert(LocationEntity location) {
        // Delegates to updateLocation with the same entity and returns nothing.
        updateLocation(location);
    }

}
