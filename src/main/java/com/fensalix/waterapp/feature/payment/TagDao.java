/*
 * Declares the tag table's writes and reads for Room to implement. Single reads give one result
 * per subscription, while the LiveData read follows the table as it changes.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.List;

import io.reactivex.Single;
import org.joda.time.DateTime;

/**
 * Room DAO of the tag table, implemented by TagDaoImpl. The default methods are the names the
 * callers use for the same queries.
 */
public interface TagDao {
    long insertTag(TagEntity tag);

    void update(TagEntity tag);

    void updateServerId(long tagId, long serverId);

    void updateSyncTime(long tagId, DateTime syncTime);

    void markDeleted(long tagId);

    void deleteById(long tagId);

    void deleteDeleted();

    Single<TagEntity> getTagById(long id);

    Single<List<TagEntity>> getActive();

    Single<List<TagEntity>> getAllTags();

    Single<List<TagEntity>> getModifiedAfter(long millis);

    Single<List<TagWithColor>> getAll();

    Single<TagWithColor> getWithColorById(long id);

    Single<List<TagWithColor>> getActiveWithColor();

    LiveData<List<TagWithColor>> observeActiveWithColor();

    default long insert(TagEntity tag) {
        return insertTag(tag);
    }

    /**
     * delete goes to deleteById and removeUnnecessaryData to deleteDeleted; markDeleted has no
     * alias here.
     */
    default void delete(long tagId) {
        deleteById(tagId);
    }

    default void removeUnnecessaryData() {
        deleteDeleted();
    }

    default Single<TagWithColor> getById(long id) {
        return getWithColorById(id);
    }

    /**
     * since is passed unchanged to getModifiedAfter as its millis argument.
     */
    default Single<List<TagEntity>> getAllToSync(long since) {
        return getModifiedAfter(since);
    }

    /**
     * Unlike the Single reads, this LiveData emits again whenever the rows behind the query
     * change.
     */
    default LiveData<List<TagWithColor>> getTagsWithColor() {
        return observeActiveWithColor();
    }
}
