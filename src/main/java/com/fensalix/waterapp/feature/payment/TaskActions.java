/*
 * Completes, deletes, restores, saves and snoozes tasks as RxJava Completable and Single results,
 * and also updates the game coin and water totals. Nothing runs until a caller subscribes. Most
 * operations do their database work on the io scheduler and notify LocalDataSync through
 * cancelReminder. finishTasks runs one pipeline: it reads how many tasks were finished today,
 * marks each task finished while counting rewards, saves the next occurrence of each repeating
 * task, collects the tasks, then saves the rewards. Its stages share per-call Ref holders, which
 * are written while tasks are emitted and read only after toList has gathered every task.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class TaskActions {
    public static final TaskActions INSTANCE = new TaskActions();

    public final Completable deleteTasks(Context context, Collection<TaskWithTag> tasks, WaterDoDatabase db) {
        // Completable.create defers TaskRemover until subscription, and subscribeOn(io) runs its
        // DAO calls off the caller's thread.
        Completable completable = Completable.create(new TaskRemover(tasks, db, context)).subscribeOn(Schedulers.io());
        return completable;
    }

    /**
     * Wraps the one task in a single-element list and reuses the batch path.
     */
    public final Completable deleteTask(Context context, TaskWithTag task, WaterDoDatabase db) {
        return this.deleteTasks(context, CollectionsKt.listOf(task), db);
    }

    public final Completable undoTasks(Context context, Collection<TaskWithTag> tasks, WaterDoDatabase db) {
        Completable completable = Completable.create(new TaskUndoer(db, tasks, context)).subscribeOn(Schedulers.io());
        return completable;
    }

    public final Completable undoTask(Context context, TaskWithTag task, WaterDoDatabase db) {
        return this.undoTasks(context, CollectionsKt.listOf(task), db);
    }

    public final Completable saveTasks(Context context, WaterDoDatabase db, Collection<TaskWithTag> tasks) {
        Completable completable = Completable.create(new TaskUpdater(tasks, db, context)).subscribeOn(Schedulers.io());
        return completable;
    }

    /**
     * The result pair holds (a repeating task produced its next occurrence, the daily reward limit
     * was reached).
     */
    public final Single<Pair<Boolean, Boolean>> finishTasks(Context context, final WaterDoDatabase db, final Collection<TaskWithTag> tasks, PreferenceManager pfm) {
        // Formats the date as yyyyMMdd and parses it as an int, so year Y, month M and day D give
        // Y*10000 + M*100 + D, the key that getFinishedTasksCount and setDoneDate use.
        String today = DateTimeFormat.forPattern("yyyyMMdd").print(DateTime.now());
        final int todayKey = Integer.parseInt(today);
        // Every task in the batch gets this same completion instant.
        final DateTime doneAt = DateTime.now();
        // These holders are new on each call, so separate finishTasks calls never share counts;
        // the pipeline stages mutate them in place because a lambda-style callback cannot reassign
        // a captured local.
        final Ref.BooleanRef outLimitReached = new Ref.BooleanRef();
        outLimitReached.element = false;
        final Ref.BooleanRef outRepeated = new Ref.BooleanRef();
        outRepeated.element = false;
        final Ref.IntRef counter = new Ref.IntRef();
        counter.element = 0;
        final Ref.IntRef points = new Ref.IntRef();
        points.element = 0;
        // concatMap handles one task at a time and keeps their order, and toList waits for
        // completion, so FinishResultMapper sees the final counter, points and flags.
        Single mappedResults = db.getTaskDao().getFinishedTasksCount(todayKey)
                .flatMapObservable(new FinishedTasksMarker(tasks, todayKey, doneAt, db, context, counter, outLimitReached, points))
                .concatMap(new TaskRepeater(context, outRepeated, db)).toList()
                .flatMap(new FinishResultMapper(context, points, counter, outRepeated, outLimitReached)).subscribeOn(Schedulers.io());
        return mappedResults;
    }

    public final Single<Pair<Boolean, Boolean>> finishTask(Context context, final WaterDoDatabase db, final TaskWithTag task, PreferenceManager pfm) {
        return this.finishTasks(context, db, CollectionsKt.listOf(task), pfm);
    }

    public final Single<TaskWithTag> saveTask(Context context, WaterDoDatabase db, TaskWithTag task) {
        // observeOn(mainThread) makes the ReminderScheduler and ReminderCanceller steps run on the
        // main thread after the save finishes on io.
        Single single = Single.create(new TaskSaver(task, db)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ReminderScheduler(task, context)).flatMap(new ReminderCanceller(context));
        return single;
    }

    public final Single<TaskWithTag> loadTask(long id, WaterDoDatabase db) {
        // No scheduler is applied here, so the subscriber's thread or the DAO's own scheduling
        // decides where the query runs.
        return db.getTaskDao().getTask(id);
    }

    public final Completable snoozeTask(Context context, long taskId, WaterDoDatabase db, ExpiryDuration snoozeTo) {
        // Loads the task first, and TaskSnoozer receives it only if getTask emits a value.
        Completable completable = db.getTaskDao().getTask(taskId).flatMapCompletable(new TaskSnoozer(snoozeTo, db, context)).subscribeOn(Schedulers.io());
        return completable;
    }

    public final void cancelReminder(Context context, long taskId) {
        // Only reports the id to LocalDataSync as changed; nothing here touches the alarm
        // directly.
        LocalDataSync.INSTANCE.taskChanged(context, taskId);
    }

    /**
     * Inserts or updates a task and then its checklists, emitting the same task object with its id
     * filled in.
     */
    static final class TaskSaver implements SingleOnSubscribe<TaskWithTag> {
        final TaskWithTag task;
        final WaterDoDatabase db;

        @Override
        public final void subscribe(SingleEmitter<TaskWithTag> it) {
            // Id 0 marks a task not yet stored, so the insert's returned row id becomes its id
            // before the checklists are linked.
            if (this.task.getId() == 0L) {
                this.task.setId(this.db.getTaskDao().insert(this.task.getEntity()));
            } else {
                this.db.getTaskDao().update(this.task.getEntity());
            }

            for (ChecklistEntity checklist : this.task.getChecklists()) {
                // Setting taskId on every checklist is what ties checklists of a just-inserted
                // task to its new id.
                checklist.setTaskId(this.task.getId());
                // Only new checklists that are not deleted are inserted; any other checklist,
                // including a new one marked deleted, goes to update instead.
                if (checklist.getId() == 0L && !checklist.isDeleted()) {
                    checklist.setId(this.db.getChecklistDao().insert(checklist));
                    continue;
                }
                this.db.getChecklistDao().update(checklist);
            }

            it.onSuccess(this.task);
        }

        TaskSaver(TaskWithTag task, WaterDoDatabase db) {
            this.task = task;
            this.db = db;
        }
    }

    /**
     * Ignores the value passed in and uses the captured task, which saveTask also handed to
     * TaskSaver, so both are the same object.
     */
    static final class ReminderScheduler implements Function {
        final Context context;
        final TaskWithTag task;

        public final Single<TaskWithTag> scheduleReminder(TaskWithTag it) {
            task.handleReminder(context);
            return Single.just(task);
        }

        @Override
        public Object apply(Object o) {
            return this.scheduleReminder((TaskWithTag) o);
        }

        ReminderScheduler(TaskWithTag task, Context context) {
            this.task = task;
            this.context = context;
        }
    }

    static final class ReminderCanceller implements Function {
        final Context context;

        public final Single<TaskWithTag> cancelReminder(TaskWithTag it) {
            TaskActions.INSTANCE.cancelReminder(context, it.getId());
            return Single.just(it);
        }

        @Override
        public Object apply(Object o) {
            return this.cancelReminder((TaskWithTag) o);
        }

        ReminderCanceller(Context context) {
            this.context = context;
        }
    }

    /**
     * Deletes each task by id and then notifies sync for it; an exception from the DAO ends the
     * loop and is delivered to the subscriber as an error.
     */
    static final class TaskRemover implements CompletableOnSubscribe {
        final Collection<TaskWithTag> tasks;
        final WaterDoDatabase db;
        final Context context;

        @Override
        public final void subscribe(CompletableEmitter emitter) {
            for (TaskWithTag task : this.tasks) {
                this.db.getTaskDao().deleteById(task.getId());
                TaskActions.INSTANCE.cancelReminder(this.context, task.getId());
            }

            emitter.onComplete();
        }

        TaskRemover(Collection<TaskWithTag> tasks, WaterDoDatabase db, Context context) {
            this.tasks = tasks;
            this.db = db;
            this.context = context;
        }
    }

    static final class TaskSnoozer implements Function<TaskWithTag, CompletableSource> {
        final ExpiryDuration snoozeTo;
        final WaterDoDatabase db;
        final Context context;

        @Override
        public final Completable apply(TaskWithTag it) {
            DateTime snoozeAt;
            // Offsets are measured from the moment the snooze runs, not from the due time.
            switch (this.snoozeTo) {
                case After20Mins:
                    snoozeAt = DateTime.now().plusMinutes(20);
                    break;
                case After1Hour:
                    snoozeAt = DateTime.now().plusHours(1);
                    break;
                case After3Hours:
                    snoozeAt = DateTime.now().plusHours(3);
                    break;
                case UntilTomorrow:
                    // Without a due date the snooze time is reset to 0
                    if (it.getDueAt() != null) {
                        DateTime tomorrow = DateTime.now().plusDays(1);
                        DateTime dueAt = it.getDueAt();
                        // Keeps tomorrow's date and takes the time of day from dueAt; a task due
                        // at 09:30 snoozed at 22:00 gets tomorrow at 09:30.
                        DateTime tomorrowAtDue = tomorrow.withFields(dueAt.toLocalTime());
                        snoozeAt = new DateTime(tomorrowAtDue);
                        break;
                    }
                    snoozeAt = new DateTime(0L);
                    break;
                default:
                    // Reached only for an ExpiryDuration constant that none of the cases above
                    // lists.
                    throw new NoWhenBranchMatchedException();
            }

            // The new snooze time is stored before handleReminder runs, so the reminder is
            // rescheduled from the updated task.
            it.setSnoozeTo(snoozeAt);
            this.db.getTaskDao().update(it.getEntity());
            it.handleReminder(this.context);
            return Completable.complete();
        }

        TaskSnoozer(ExpiryDuration snoozeTo, WaterDoDatabase db, Context context) {
            this.snoozeTo = snoozeTo;
            this.db = db;
            this.context = context;
        }
    }

    static final class TaskUndoer implements CompletableOnSubscribe {
        final WaterDoDatabase db;
        final Collection<TaskWithTag> tasks;
        final Context context;

        @Override
        public final void subscribe(CompletableEmitter emitter) {
            // Clears doneAt both on the in-memory task and in the database row, so the caller's
            // objects match the table.
            TaskDao taskDao = this.db.getTaskDao();
            for (TaskWithTag it : this.tasks) {
                it.setDoneAt(null);
                taskDao.clearDoneAt(it.getId());
                TaskActions.INSTANCE.cancelReminder(this.context, it.getId());
            }

            emitter.onComplete();
        }

        TaskUndoer(WaterDoDatabase db, Collection<TaskWithTag> tasks, Context context) {
            this.db = db;
            this.tasks = tasks;
            this.context = context;
        }
    }

    static final class TaskUpdater implements CompletableOnSubscribe {
        final WaterDoDatabase db;
        final Collection<TaskWithTag> tasks;
        final Context context;

        @Override
        public final void subscribe(CompletableEmitter it) {
            // For each task: persist it, reschedule its reminder from the saved state, then notify
            // sync.
            for (TaskWithTag task : this.tasks) {
                this.db.getTaskDao().update(task.getEntity());
                task.handleReminder(this.context);
                TaskActions.INSTANCE.cancelReminder(this.context, task.getId());
            }

            it.onComplete();
        }

        TaskUpdater(Collection<TaskWithTag> tasks, WaterDoDatabase db, Context context) {
            this.tasks = tasks;
            this.db = db;
            this.context = context;
        }
    }

    /**
     * Used after a next-period task is saved; it emits the original finished task, not the saved
     * copy, so the finished list holds only the tasks the caller passed in.
     */
    static final class RepeatedTaskEmitter implements Function {
        final TaskWithTag task;

        public final Observable<TaskWithTag> apply(TaskWithTag it) {
            return Observable.just(this.task);
        }

        @Override
        public Object apply(Object o) {
            return this.apply((TaskWithTag) o);
        }

        RepeatedTaskEmitter(TaskWithTag task) {
            this.task = task;
        }
    }

    static final class TaskRepeater implements Function {
        final Context context;
        final Ref.BooleanRef outRepeated;
        final WaterDoDatabase db;

        public final Observable<TaskWithTag> apply(TaskWithTag task) {
            // Every finished task has its reminder handled, whether or not it repeats.
            task.handleReminder(this.context);
            // Restored tasks never create a next occurrence, and outRepeated stays false unless at
            // least one task does.
            if (task.isRepeating() && !task.isRestored()) {
                this.outRepeated.element = true;
                return TaskActions.INSTANCE.saveTask(this.context, this.db, task.createNextPeriodTask())
                        .flatMapObservable(new RepeatedTaskEmitter(task));
            }
            return Observable.just(task);
        }

        @Override
        public Object apply(Object o) {
            return this.apply((TaskWithTag) o);
        }

        TaskRepeater(Context context, Ref.BooleanRef outRepeated, WaterDoDatabase db) {
            this.context = context;
            this.outRepeated = outRepeated;
            this.db = db;
        }
    }

    static final class FinishedTasksMarker implements Function {
        final Collection<TaskWithTag> tasks;
        final int todayKey;
        final DateTime doneAt;
        final WaterDoDatabase db;
        final Context context;
        final Ref.IntRef counter;
        final Ref.BooleanRef outLimitReached;
        final Ref.IntRef points;

        @Override
        public Object apply(Object o) {
            return this.markFinished((Integer) o);
        }

        /**
         * Seeds the water amount with today's finished count before the loop adds one per task.
         */
        public final Observable<TaskWithTag> markFinished(final Integer finishedTasksCountOnToday) {
            GamePropertyManager.INSTANCE.setWaterAmount(finishedTasksCountOnToday.intValue());

            return Observable.create(new ObservableOnSubscribe<TaskWithTag>() {
                @Override
                public final void subscribe(ObservableEmitter<TaskWithTag> emitter) {
                    for (TaskWithTag task : tasks) {
                        task.setDoneDate(todayKey);
                        task.setDoneAt(doneAt);
                        // Each task is written to the database before it is emitted downstream.
                        db.getTaskDao().update(task.getEntity());
                        emitter.onNext(task);
                        LocalDataSync.INSTANCE.taskChanged(context, task.getId());
                        // Rewards stop once six tasks count as finished today
                        if (finishedTasksCountOnToday + counter.element >= 6) {
                            outLimitReached.element = true;
                        }
                        // Once set, outLimitReached stays true for the rest of the batch; with 4
                        // finished today and three new tasks, the first two add 10 points each
                        // (counter 1, then 2) and the third hits 4 + 2 = 6, so it earns nothing.
                        if (!outLimitReached.element && !task.isRestored()) {
                            counter.element++;
                            points.element += 10;
                        }
                        // Water rises for every task, including restored ones and those past the
                        // limit, unlike counter and points.
                        GamePropertyManager gpm = GamePropertyManager.INSTANCE;
                        gpm.setWaterAmount(gpm.getWaterAmount() + 1);
                    }
                    emitter.onComplete();
                }
            });
        }

        FinishedTasksMarker(Collection<TaskWithTag> tasks, int todayKey, DateTime doneAt,
                WaterDoDatabase db, Context context, Ref.IntRef counter, Ref.BooleanRef outLimitReached, Ref.IntRef points) {
            this.tasks = tasks;
            this.todayKey = todayKey;
            this.doneAt = doneAt;
            this.db = db;
            this.context = context;
            this.counter = counter;
            this.outLimitReached = outLimitReached;
            this.points = points;
        }
    }

    static final class FinishResultMapper implements Function {
        final Context context;
        final Ref.IntRef points;
        final Ref.IntRef counter;
        final Ref.BooleanRef outRepeated;
        final Ref.BooleanRef outLimitReached;

        /**
         * Runs once with the full list, after every task has been marked.
         */
        public final Single<Pair<Boolean, Boolean>> applyResults(List<TaskWithTag> it) {
            GamePropertyManager manager = GamePropertyManager.INSTANCE;
            Context ctx = this.context;
            int coinAmount = manager.getCoinAmount();
            int earnedPoints = this.points.element;
            // With 100 coins and 20 earned points this saves 120, with 20 passed along as the
            // amount just earned.
            manager.saveCoinAmount(ctx, coinAmount + earnedPoints, earnedPoints);
            Integer currentWater = (Integer) GamePropertyManager.INSTANCE.getWaterSubject().getValue();
            // The water subject may hold no value yet, so null is treated as 0 before counter is
            // added.
            Integer waterAmount = currentWater == null ? Integer.valueOf(0) : currentWater;
            GamePropertyManager.INSTANCE.saveWaterAmount(this.context, waterAmount.intValue() + this.counter.element);

            // Sends a second sync notice for each task, after the one FinishedTasksMarker sent
            // while marking it.
            for (TaskWithTag task : it) {
                TaskActions.INSTANCE.cancelReminder(this.context, task.getId());
            }

            return Single.just(new Pair(Boolean.valueOf(this.outRepeated.element), Boolean.valueOf(this.outLimitReached.element)));
        }

        @Override
        public Object apply(Object o) {
            return this.applyResults((List) o);
        }

        FinishResultMapper(Context context, Ref.IntRef points, Ref.IntRef counter, Ref.BooleanRef outRepeated, Ref.BooleanRef outLimitReached) {
            this.context = context;
            this.points = points;
            this.counter = counter;
            this.outRepeated = outRepeated;
            this.outLimitReached = outLimitReached;
        }
    }
}
