/*
 * Reads all tag colours as one Single result and writes a batch of them.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.TagColorEntity;

import java.util.Collection;
import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the tagcolor table, implemented by TagColorDaoImpl.
 */
public interface TagColorDao {
    Single<List<TagColorEntity>> getAll();

    void insertAll(Collection<TagColorEntity> colors);
}
