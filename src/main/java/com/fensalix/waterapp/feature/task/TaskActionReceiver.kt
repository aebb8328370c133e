/*
 * Handles notification actions for a task. The companion builds explicit intents that carry a task
 * id, plus a duration for snooze. onReceive routes them by action string to markAsDone or snooze.
 * Both paths get the database, start an Rx chain that does the work, and cancel the task's
 * notification once the chain completes. Mark-as-done loads the task with its tag and finishes it
 * on the IO scheduler only if it is not done yet, logging failures. Snooze hands off to
 * TaskActions, observes on the main thread and drops errors.
 */
package com.fensalix.waterapp.feature.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fensalix.waterapp.data.db.WaterDoDatabase
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.NotificationHelper
import com.fensalix.waterapp.feature.payment.PreferenceManager
import io.reactivex.schedulers.Schedulers
import com.fensalix.waterapp.feature.payment.ExpiryDuration as Snooze
import com.fensalix.waterapp.feature.payment.TaskActions

class TaskActionReceiver : BroadcastReceiver() {

    /**
     * Collects the subscriptions started by markAsDone and snooze.
     */
    private val disposables = CompositeDisposable()

    companion object ActionIntents {
        // The action and extra keys must match those read in onReceive, markAsDone and snooze; the
        // Snooze value travels as a Serializable extra.
        fun snoozeIntent(context: Context, taskId: Long, snooze: Snooze) =
            Intent(context, TaskActionReceiver::class.java).apply {
                action = "com.fensalix.waterapp.china.ACTION_SNOOZE"
                putExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", taskId)
                putExtra("com.fensalix.waterapp.china.EXTRA_SNOOZE", snooze)
            }

        fun markAsDoneIntent(context: Context, taskId: Long) =
            Intent(context, TaskActionReceiver::class.java).apply {
                action = "com.fensalix.waterapp.china.ACTION_MARK_AS_DONE"
                putExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", taskId)
            }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action, or with none, are ignored.
        when (intent.action) {
            "com.fensalix.waterapp.china.ACTION_SNOOZE" -> snooze(context, intent)
            "com.fensalix.waterapp.china.ACTION_MARK_AS_DONE" -> markAsDone(context, intent)
        }
    }

    fun markAsDone(context: Context, intent: Intent) {
        val databaseSource = WaterDoDatabase.factory.getOrCreate(context)
        val sk = PreferenceManager(context)
        val taskId = intent.getLongExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", -1)
        // A missing id reads as the default -1, which ends the call before any database work.
        if (taskId == -1L) return

        // subscribeOn moves the lookup and the finishing onto the IO scheduler. Completion runs
        // DismissNotificationAction; any error goes to MarkDoneErrorHandler instead.
        disposables.add(databaseSource.taskDao.getTaskWithTag(taskId)
            .flatMapCompletable(TaskCompleteMapper(context, databaseSource, sk))
            .subscribeOn(Schedulers.io())
            .subscribe(
                DismissNotificationAction(context, taskId),
                MarkDoneErrorHandler.instance
            )
        )
    }

    fun snooze(context: Context, intent: Intent) {
        val taskId = intent.getLongExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", -1)
        if (taskId == -1L) return
        // If the snooze extra is absent, this cast throws, because null cannot be cast to the
        // non-null Snooze type.
        val snooze = intent.getSerializableExtra("com.fensalix.waterapp.china.EXTRA_SNOOZE") as Snooze
        val database = WaterDoDatabase.factory.getOrCreate(context)

        // No subscribeOn is applied, so the snooze work runs wherever TaskActions schedules it;
        // only the dismissal is moved to the main thread.
        disposables.add(TaskActions.INSTANCE.snoozeTask(context, taskId, database, snooze)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DismissSnoozeAction(context, taskId),
                IgnoreErrorHandler.instance
            )
        )
    }



    private class DismissNotificationAction(
        private val context: Context,
        private val taskId: Long
    ) : Action {
        override fun run() {
            // The notification id is the task id converted to Int, which keeps only the low 32
            // bits: 4294967297L becomes 1.
            NotificationHelper.cancelNotification(context, taskId.toInt())
        }
    }

    private class TaskCompleteMapper(
        private val context: Context,
        private val database: WaterDoDatabase,
        private val preferenceManager: PreferenceManager
    ) : Function<TaskWithTag, CompletableSource> {
        override fun apply(it: TaskWithTag): CompletableSource {
            // A task that is already done maps to an empty completion, so a repeated tap still
            // dismisses the notification without finishing the task twice. ignoreElement discards
            // whatever finishTask emits.
            return if(!it.isDone) {
                TaskActions.INSTANCE.finishTask(context, database, it, preferenceManager)
                    .ignoreElement()
            } else Completable.complete()
        }

    }

    private class DismissSnoozeAction(
        private val context: Context,
        private val taskId: Long
    ) : Action {
        override fun run() {
            // This is the same cancellation as DismissNotificationAction, run on the main thread
            // after the snooze completes.
            NotificationHelper.cancelNotification(context, taskId.toInt())
        }
    }

    private class IgnoreErrorHandler : Consumer<Throwable> {
        companion object {
            /**
             * The handler is stateless, so one shared instance serves every subscription.
             */
            val instance = IgnoreErrorHandler()
        }

        /**
         * Snooze failures are swallowed, and because completion never runs, the notification stays
         * shown.
         */
        override fun accept(t: Throwable?) {}
    }

    private class MarkDoneErrorHandler : Consumer<Throwable> {
        companion object {
            val instance = MarkDoneErrorHandler()
        }
        override fun accept(t: Throwable?) {
            // Only a fixed message is logged; the throwable is dropped and the notification stays
            // shown.
            Logger.log("Failed to mark as done.")
        }
    }
}
