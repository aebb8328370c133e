/*
 * Checklist reads are declared as Singles and writes as plain calls. getByTaskId, getAll,
 * getAllToSync and delete only call findByTaskId, findAll, findModifiedAfter and deleteById under
 * other names.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import org.joda.time.DateTime;

/**
 * Room DAO of the checklist table, implemented by ChecklistDaoImpl. The default methods are the
 * names the callers use for the same queries. Callers also reach the tasks that hold the
 * checklists through it: those members hand on to the TaskDao of the same database.
 */
public interface ChecklistDao {
    Single<List<ChecklistEntity>> findByTaskId(long taskId);

    long insert(ChecklistEntity checklist);

    void update(ChecklistEntity checklist);

    void updateServerId(long localId, long serverId);

    void deleteById(long checklistId);

    void updateSyncTime(long checklistId, DateTime syncTime);

    Single<List<ChecklistEntity>> findModifiedAfter(long sinceTimestamp);

    Single<List<ChecklistEntity>> findAll();

    default Single<List<ChecklistEntity>> getByTaskId(long taskId) {
        return findByTaskId(taskId);
    }

    default Single<List<ChecklistEntity>> getAll() {
        return findAll();
    }

    /**
     * Gives the same result as findModifiedAfter, because since is passed on unchanged, in
     * whatever unit the caller uses.
     */
    default Single<List<ChecklistEntity>> getAllToSync(long since) {
        return findModifiedAfter(since);
    }

    default void delete(long checklistId) {
        deleteById(checklistId);
    }

    Single<TaskWithTag> getTaskWithTag(long taskId);

    /**
     * The three sorted task lists are Flowables, which may emit more than once, while the other
     * reads are Singles that emit once.
     */
    Flowable<List<TaskWithTag>> getTasksSortedByDate();

    Flowable<List<TaskWithTag>> getTasksSortedByTag();

    Flowable<List<TaskWithTag>> getTasksSortedByImportance();

    /**
     * getDoneTasks and getTasks take the same pair of from and to longs, while getCountByDate
     * takes its date as an int instead.
     */
    Single<List<TaskEntity>> getDoneTasks(long from, long to);

    Single<List<TaskEntity>> getTasks(long from, long to);

    Single<Integer> getCountByDate(int doneDate);

    void deleteByTagId(long tagId);
}
