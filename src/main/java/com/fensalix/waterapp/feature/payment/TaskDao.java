/*
 * Declares the task table's queries in three return shapes. Flowable serves the open-task lists,
 * which emit again as the table changes. DataSource.Factory serves the paged done-task lists.
 * Single serves one-off reads, which emit once despite the observe prefix. Writes are plain calls
 * that return when done.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.paging.DataSource;

import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import org.joda.time.DateTime;

/**
 * Room DAO of the task table, implemented by TaskDaoImpl. The default methods are the names the
 * callers use for the same queries.
 */
public interface TaskDao {
    long insertTask(TaskEntity task);

    void updateTask(TaskEntity task);

    void deleteTask(long taskId);

    void deleteLocallyDeleted();

    void restoreTask(long taskId);

    void resetTag(long tagId);

    void markTaskDeleted(long taskId);

    void updateServerId(long taskId, long serverId);

    void setSyncTime(long taskId, DateTime syncTime);

    Flowable<List<TaskWithTag>> observeUndoneTasks();

    Flowable<List<TaskWithTag>> observeUndoneTasksByImportance();

    Flowable<List<TaskWithTag>> observeUndoneTasksByDueDate();

    Flowable<List<TaskWithTag>> observeUndoneTasksByTag();

    /**
     * Paged, so the list is loaded a page at a time from a DataSource instead of arriving whole.
     */
    DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByTag();

    DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByDoneAt();

    DataSource.Factory<Integer, TaskWithTag> observeDoneTasksByImportance();

    Single<List<TaskEntity>> observeTasksDueBetween(long startMillis, long endMillis);

    Single<List<TaskEntity>> observeTasksDoneBetween(long startCalendar, long endCalendar);

    /**
     * doneDate is an int, unlike the long bounds of the range queries.
     */
    Single<Integer> observeDoneCountByDate(int doneDate);

    /**
     * getAllToSync passes its since value here unchanged.
     */
    Single<List<TaskEntity>> observeTasksModifiedAfter(long time);

    Single<List<TaskEntity>> getAllTasks();

    Single<TaskEntity> observeTaskById(long id);

    Single<TaskWithTag> observeTaskWithTagById(long id);

    default long insert(TaskEntity task) {
        return insertTask(task);
    }

    default void update(TaskEntity task) {
        updateTask(task);
    }

    /** The user's delete: the row stays flagged deleted until sync has told the server. */
    default void deleteById(long taskId) {
        markTaskDeleted(taskId);
    }

    /**
     * Unlike deleteById, this removes the row at once through deleteTask.
     */
    default void delete(long taskId) {
        deleteTask(taskId);
    }

    default void updateSyncTime(long taskId, DateTime syncTime) {
        setSyncTime(taskId, syncTime);
    }

    default void clearDoneAt(long taskId) {
        restoreTask(taskId);
    }

    /**
     * Routes to resetTag rather than to a delete, so what happens to the tasks depends on
     * resetTag's query.
     */
    default void deleteByTagId(long tagId) {
        resetTag(tagId);
    }

    default void removeUnnecessaryData() {
        deleteLocallyDeleted();
    }

    /**
     * getTask and getTaskWithTag run the same query, and so do getFinishedTasksCount and
     * getCountByDate below.
     */
    default Single<TaskWithTag> getTask(long id) {
        return observeTaskWithTagById(id);
    }

    default Single<TaskWithTag> getTaskWithTag(long id) {
        return observeTaskWithTagById(id);
    }

    default Single<TaskEntity> getById(long id) {
        return observeTaskById(id);
    }

    default Single<List<TaskEntity>> getAll() {
        return getAllTasks();
    }

    default Single<List<TaskEntity>> getAllToSync(long since) {
        return observeTasksModifiedAfter(since);
    }

    default Single<Integer> getFinishedTasksCount(int doneDate) {
        return observeDoneCountByDate(doneDate);
    }

    default Single<Integer> getCountByDate(int doneDate) {
        return observeDoneCountByDate(doneDate);
    }

    /**
     * getDoneTasks reads by done time and getTasks by due time, over the same kind of from-to
     * pair.
     */
    default Single<List<TaskEntity>> getDoneTasks(long from, long to) {
        return observeTasksDoneBetween(from, to);
    }

    default Single<List<TaskEntity>> getTasks(long from, long to) {
        return observeTasksDueBetween(from, to);
    }

    default Flowable<List<TaskWithTag>> getTasksSortedByDate() {
        return observeUndoneTasksByDueDate();
    }

    default Flowable<List<TaskWithTag>> getTasksSortedByTag() {
        return observeUndoneTasksByTag();
    }

    default Flowable<List<TaskWithTag>> getTasksSortedByImportance() {
        return observeUndoneTasksByImportance();
    }
}
