package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class TaskActions {
    public static final TaskActions INSTANCE = new TaskActions();

    public final ea2 deleteTasks(Context context, Collection<TaskWithTag> tasks, WaterDoDatabase db) {
        ea2 completable = ea2.a(new TaskRemover(tasks, db, context)).b(fi2.b());
        return completable;
    }

    public final ea2 deleteTask(Context context, TaskWithTag task, WaterDoDatabase db) {
        return this.deleteTasks(context, ek2.a(task), db);
    }

    public final ea2 undoTasks(Context context, Collection<TaskWithTag> tasks, WaterDoDatabase db) {
        ea2 completable = ea2.a(new TaskUndoer(db, tasks, context)).b(fi2.b());
        return completable;
    }

    public final ea2 undoTask(Context context, TaskWithTag task, WaterDoDatabase db) {
        return this.undoTasks(context, jj2.a(task), db);
    }

    public final ea2 saveTasks(Context context, WaterDoDatabase db, Collection<TaskWithTag> tasks) {
        ea2 completable = ea2.a(new TaskUpdater(tasks, db, context)).b(fi2.b());
        return completable;
    }

    public final xa2<ui2<Boolean, Boolean>> finishTasks(Context context, final WaterDoDatabase db, final Collection<TaskWithTag> tasks, ApiClient pfm) {
        // The day in yyyyMMdd form becomes an eight-digit int that orders the same way as the
        // days. The same key is stored as each task's done date and used to count today's finished
        // tasks.
        String today = tw2.b("yyyyMMdd").a(dt2.s());
        final int todayKey = Integer.parseInt(today);
        final dt2 doneAt = dt2.s();
        final kl2 outLimitReached = new kl2();
        outLimitReached.b = false;
        final kl2 outRepeated = new kl2();
        outRepeated.b = false;
        final ml2 counter = new ml2();
        counter.b = 0;
        final ml2 points = new ml2();
        points.b = 0;
        // The count is read once, before any task in this batch is marked, so it excludes the
        // batch; counter adds the rewarded tasks on top of it. The holders above are written by
        // FinishedTasksMarker and TaskRepeater and only read by FinishResultMapper, which comes
        // last.
        xa2 mappedResults = db.getTaskDao().getFinishedTasksCount(todayKey)
                .c(new FinishedTasksMarker(tasks, todayKey, doneAt, db, context, counter, outLimitReached, points))
                .a(new TaskRepeater(context, outRepeated, db)).e()
                .a(new FinishResultMapper(context, points, counter, outRepeated, outLimitReached)).b(fi2.b());
        return mappedResults;
    }

    public final xa2<ui2<Boolean, Boolean>> finishTasks(Context context, final WaterDoDatabase db, final TaskWithTag task, ApiClient pfm) {
        return this.finishTasks(context, db, jj2.a(task), pfm);
    }

    public final xa2<TaskWithTag> saveTask(Context context, WaterDoDatabase db, TaskWithTag task) {
        xa2 single = xa2.a(new TaskSaver(task, db)).b(fi2.b()).a(db2.a())
                .a(new ReminderScheduler(task, context)).a(new ReminderCanceller(context));
        return single;
    }

    public final xa2<TaskWithTag> loadTask(long id, WaterDoDatabase db) {
        return db.getTaskDao().getTask(id);
    }

    public final ea2 snoozeTask(Context context, long taskId, WaterDoDatabase db, ExpiryDuration snoozeTo) {
        ea2 completable = db.getTaskDao().getTask(taskId).b(new TaskSnoozer(snoozeTo, db, context)).b(fi2.b());
        return completable;
    }

    public final void cancelReminder(Context context, long taskId) {
        LocalDataCleaner.INSTANCE.clear(context, taskId);
    }

    /**
     * Inserts or updates the task and its checklists, then emits the same task object with its ids
     * filled in.
     */
    static final class TaskSaver implements ab2<TaskWithTag> {
        final TaskWithTag task;
        final WaterDoDatabase db;

        @Override
        public final void a(ya2<TaskWithTag> it) {
            // An id of 0 marks a task not yet stored. insert returns the new row id, which must be
            // set before the checklist loop so each checklist points at it.
            if (this.task.getId() == 0L) {
                this.task.setId(this.db.getTaskDao().insert(this.task.getEntity()));
            } else {
                this.db.getTaskDao().update(this.task.getEntity());
            }

            for (ChecklistEntity checklist : this.task.getChecklists()) {
                checklist.setTaskId(this.task.getId());
                // Only checklists with id 0 that are not deleted are inserted; every other
                // checklist goes to update.
                if (checklist.getId() == 0L && !checklist.isDeleted()) {
                    checklist.setId(this.db.getChecklistDao().insert(checklist));
                    continue;
                }
                this.db.getChecklistDao().update(checklist);
            }

            it.b(this.task);
        }

        TaskSaver(TaskWithTag task, WaterDoDatabase db) {
            this.task = task;
            this.db = db;
        }
    }

    static final class ReminderScheduler implements sb2 {
        final Context context;
        final TaskWithTag task;

        public final xa2<TaskWithTag> scheduleReminder(TaskWithTag it) {
            task.handleReminder(context);
            return xa2.a(task);
        }

        @Override
        public Object a(Object o) {
            return this.scheduleReminder((TaskWithTag) o);
        }

        ReminderScheduler(TaskWithTag task, Context context) {
            this.task = task;
            this.context = context;
        }
    }

    static final class ReminderCanceller implements sb2 {
        final Context context;

        public final xa2<TaskWithTag> cancelReminder(TaskWithTag it) {
            TaskActions.INSTANCE.cancelReminder(context, it.getId());
            return xa2.a(it);
        }

        @Override
        public Object a(Object o) {
            return this.cancelReminder((TaskWithTag) o);
        }

        ReminderCanceller(Context context) {
            this.context = context;
        }
    }

    static final class TaskRemover implements ha2 {
        final Collection<TaskWithTag> tasks;
        final WaterDoDatabase db;
        final Context context;

        @Override
        public final void a(fa2 emitter) {
            // Each task's row is deleted and its local data cleared. An empty collection completes
            // at once.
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

    static final class TaskSnoozer implements sb2<TaskWithTag, ia2> {
        final ExpiryDuration snoozeTo;
        final WaterDoDatabase db;
        final Context context;

        @Override
        public final ea2 a(TaskWithTag it) {
            dt2 snoozeAt;
            // A null snoozeTo throws NullPointerException at this switch. A constant not listed
            // here reaches the default and throws.
            switch (this.snoozeTo) {
                case After20Mins:
                    snoozeAt = dt2.s().e(20);
                    break;
                case After1Hour:
                    snoozeAt = dt2.s().c(1);
                    break;
                case After3Hours:
                    snoozeAt = dt2.s().c(3);
                    break;
                case UntilTomorrow:
                    // Without a due date the snooze time is reset to 0
                    if (it.getDueAt() != null) {
                        dt2 tomorrow = dt2.s().b(1);
                        dt2 dueAt = it.getDueAt();
                        dt2 tomorrowAtDue = tomorrow.a(dueAt.q());
                        snoozeAt = new dt2(tomorrowAtDue);
                        break;
                    }
                    snoozeAt = new dt2(0L);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            it.setSnoozeTo(snoozeAt);
            this.db.getTaskDao().update(it.getEntity());
            it.handleReminder(this.context);
            return ea2.f();
        }

        TaskSnoozer(ExpiryDuration snoozeTo, WaterDoDatabase db, Context context) {
            this.snoozeTo = snoozeTo;
            this.db = db;
            this.context = context;
        }
    }

    static final class TaskUndoer implements ha2 {
        final WaterDoDatabase db;
        final Collection<TaskWithTag> tasks;
        final Context context;

        @Override
        public final void a(fa2 emitter) {
            TaskDao taskDao = this.db.getTaskDao();
            for (TaskWithTag it : this.tasks) {
                // Done state is cleared both on the object and in the table, so callers holding
                // these tasks match the stored row.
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

    static final class TaskUpdater implements ha2 {
        final WaterDoDatabase db;
        final Collection<TaskWithTag> tasks;
        final Context context;

        @Override
        public final void a(fa2 it) {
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

    static final class RepeatedTaskEmitter implements sb2 {
        final TaskWithTag task;

        /**
         * Ignores the saved next-period task and re-emits the finished one, so the result step
         * sees only the tasks passed in.
         */
        public final ra2<TaskWithTag> apply(TaskWithTag it) {
            return ra2.b(this.task);
        }

        @Override
        public Object a(Object o) {
            return this.apply((TaskWithTag) o);
        }

        RepeatedTaskEmitter(TaskWithTag task) {
            this.task = task;
        }
    }

    static final class TaskRepeater implements sb2 {
        final Context context;
        final kl2 outRepeated;
        final WaterDoDatabase db;

        public final ra2<TaskWithTag> apply(TaskWithTag task) {
            task.handleReminder(this.context);
            // Only repeating tasks that are not restored spawn a next-period copy, and outRepeated
            // turns true if any task does. The copy goes through saveTask, but the original task
            // is what continues down the chain.
            if (task.isRepeating() && !task.isRestored()) {
                this.outRepeated.b = true;
                return TaskActions.INSTANCE.saveTask(this.context, this.db, task.createNextPeriodTask())
                        .c(new RepeatedTaskEmitter(task));
            }
            return ra2.b(task);
        }

        @Override
        public Object a(Object o) {
            return this.apply((TaskWithTag) o);
        }

        TaskRepeater(Context context, kl2 outRepeated, WaterDoDatabase db) {
            this.context = context;
            this.outRepeated = outRepeated;
            this.db = db;
        }
    }

    static final class FinishedTasksMarker implements sb2 {
        final Collection<TaskWithTag> tasks;
        final int todayKey;
        final dt2 doneAt;
        final WaterDoDatabase db;
        final Context context;
        final ml2 counter;
        final kl2 outLimitReached;
        final ml2 points;

        @Override
        public Object a(Object o) {
            return this.markFinished((Integer) o);
        }

        public final ra2<TaskWithTag> markFinished(final Integer finishedTasksCountOnToday) {
            // Water is first set to today's finished count, then raised by one per task in the
            // loop below.
            GamePropertyManager.INSTANCE.setWaterAmount(finishedTasksCountOnToday.intValue());

            return ra2.a(new ta2() {
                @Override
                public final void a(sa2 emitter) {
                    for (TaskWithTag task : tasks) {
                        task.setDoneDate(todayKey);
                        task.setDoneAt(doneAt);
                        db.getTaskDao().update(task.getEntity());
                        emitter.a(task);
                        TaskNotifications.INSTANCE.cancel(context, task.getId());
                        // Rewards stop once six tasks count as finished today
                        if (finishedTasksCountOnToday + counter.b >= 6) {
                            outLimitReached.b = true;
                        }
                        // Example: with 4 tasks already finished today and three in the batch, the
                        // first two earn 10 each (4+0 and 4+1 are below 6). The third sets the
                        // flag at 4+2, so points ends at 20. Once set, the flag stays true for the
                        // rest of the batch.
                        if (!outLimitReached.b && !task.isRestored()) {
                            counter.b++;
                            points.b += 10;
                        }
                        GamePropertyManager gpm = GamePropertyManager.INSTANCE;
                        // Water rises for every task, including restored ones and ones past the
                        // limit, unlike counter and points.
                        gpm.setWaterAmount(gpm.getWaterAmount() + 1);
                    }
                    emitter.onComplete();
                }
            });
        }

        FinishedTasksMarker(Collection<TaskWithTag> tasks, int todayKey, dt2 doneAt,
                WaterDoDatabase db, Context context, ml2 counter, kl2 outLimitReached, ml2 points) {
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

    static final class FinishResultMapper implements sb2 {
        final Context context;
        final ml2 points;
        final ml2 counter;
        final kl2 outRepeated;
        final kl2 outLimitReached;

        public final xa2<ui2<Boolean, Boolean>> applyResults(List<TaskWithTag> it) {
            GamePropertyManager manager = GamePropertyManager.INSTANCE;
            Context ctx = this.context;
            int coinAmount = manager.getCoinAmount();
            int earnedPoints = this.points.b;
            // Adds the earned points to the current coins and passes the gain separately. For
            // example, 100 coins plus 20 earned saves 120 with 20 as the gain.
            manager.saveCoinAmount(ctx, coinAmount + earnedPoints, earnedPoints);
            Integer currentWater = (Integer) GamePropertyManager.INSTANCE.getWaterSubject().h();
            // A missing water value counts as 0, so the saved amount is then just counter.b.
            Integer waterAmount = currentWater == null ? Integer.valueOf(0) : currentWater;
            GamePropertyManager.INSTANCE.saveWaterAmount(this.context, waterAmount.intValue() + this.counter.b);

            for (TaskWithTag task : it) {
                TaskActions.INSTANCE.cancelReminder(this.context, task.getId());
            }

            // The first value is outRepeated and the second is outLimitReached.
            return xa2.a(new ui2(Boolean.valueOf(this.outRepeated.b), Boolean.valueOf(this.outLimitReached.b)));
        }

        @Override
        public Object a(Object o) {
            return this.applyResults((List) o);
        }

        FinishResultMapper(Context context, ml2 points, ml2 counter, kl2 outRepeated, kl2 outLimitReached) {
            this.context = context;
            this.points = points;
            this.counter = counter;
            this.outRepeated = outRepeated;
            this.outLimitReached = outLimitReached;
        }
    }
}
