/*
 * Takes a pair of tasks and tags, fills in each task's tag server id from the tags, and emits the
 * same task list as a Single. The tags are first indexed by local id in a LongSparseArray, and
 * each task then looks up its tag there.
 */
package com.fensalix.waterapp.feature.sync;

import android.util.LongSparseArray;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import io.reactivex.Single;

import java.util.List;

public final class TasksWithTagServerIdMapper<T, R> implements Function<Pair<? extends List<TaskEntity>, ? extends List<TagEntity>>, Single<List<TaskEntity>>> {
    public static final TasksWithTagServerIdMapper INSTANCE = new TasksWithTagServerIdMapper();

    public TasksWithTagServerIdMapper() {
    }

    @Override
    public final Single<List<TaskEntity>> apply(Pair<? extends List<TaskEntity>, ? extends List<TagEntity>> pair) {
        Intrinsics.checkParameterIsNotNull(pair, "it");
        return mapTaskTags(pair);
    }

    // Sets on each task the server id of its tag, looked up by the tag's local id.
    private final Single<List<TaskEntity>> mapTaskTags(Pair<? extends List<TaskEntity>, ? extends List<TagEntity>> pair) {
        Pair rawPair = pair;
        List<TaskEntity> tasks = (List) rawPair.getFirst();
        List<TagEntity> tags = (List) rawPair.getSecond();
        // Maps local tag id to server id; if two tags share a local id, the later one in the list
        // wins.
        LongSparseArray serverIds = new LongSparseArray();
        Intrinsics.checkExpressionValueIsNotNull(tags, "tags");
        for (TagEntity tagEntity : tags) {
            Long id = tagEntity.getId();
            // Every tag must have both ids; a missing one throws a null-pointer exception and the
            // whole mapping fails.
            if (id == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            long longValue = id.longValue();
            Long serverId = tagEntity.getServerId();
            if (serverId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            serverIds.put(longValue, serverId);
        }
        for (TaskEntity taskEntity : tasks) {
            // A tag id with no matching tag yields null; e.g. with tags {1 to 100}, a task with
            // tag id 2 gets a null tag server id. Tasks are changed in place.
            taskEntity.setTagServerId((Long) serverIds.get(taskEntity.getTagId()));
        }
        return Single.just(tasks);
    }
}
