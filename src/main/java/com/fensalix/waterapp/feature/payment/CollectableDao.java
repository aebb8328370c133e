/*
 * Declares the collectable table's queries: insert, update, one-shot reads by gid, by location or
 * of all rows, and markSeen. The default methods only forward, so get, save, getAll and
 * getByLocation behave exactly like the query they call. removeByGid is carried out by markSeen.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the collectable table, implemented by CollectableDaoImpl. The default methods are
 * the names the callers use for the same queries.
 */
public interface CollectableDao {
    /**
     * Returns the row id Room assigns to the inserted row.
     */
    long insert(CollectableEntity entity);

    void update(CollectableEntity entity);

    Single<List<CollectableEntity>> observeAll();

    Single<CollectableEntity> observeByGid(long gid);

    Single<List<CollectableEntity>> observeByLocationGid(long locationGid);

    void markSeen(long gid);

    default Single<CollectableEntity> get(long gid) {
        return observeByGid(gid);
    }

    default long save(CollectableEntity entity) {
        return insert(entity);
    }

    default void removeByGid(long gid) {
        markSeen(gid);
    }

    default Single<List<CollectableEntity>> getAll() {
        return observeAll();
    }

    default Single<List<CollectableEntity>> getByLocation(long locationGid) {
        return observeByLocationGid(locationGid);
    }
}
