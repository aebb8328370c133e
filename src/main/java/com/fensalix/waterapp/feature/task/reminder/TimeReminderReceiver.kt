/*
 * Handles a task reminder broadcast. It reads the task id extra, loads the task once from the data
 * source and lets the repository handle the reminder. If the task is not completed, it posts a
 * notification keyed by the task id and records it in analytics. The work runs in a coroutine
 * while goAsync keeps the broadcast pending, and each return path finishes it. createNotification
 * adds a content intent and two actions, a mark-as-done broadcast and a snooze activity, each
 * using the task id as its request code.
 */
package com.fensalix.waterapp.feature.task.reminder

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fensalix.waterapp.analytics.core.notification.NotificationType
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.notification.NotificationDeliverer
import com.fensalix.waterapp.feature.task.TaskActionReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.AnalyticsTracker
import o.Task
import o.TaskDataSource
import o.TaskNotificationPayload
import o.TaskRepository
import o.gu
import o.j81
import o.mu3
import o.r44
import o.s5
import o.zh6
import o.zt3
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TimeReminderReceiver : BroadcastReceiver(), KoinComponent {

    private val taskRepository: TaskRepository = get()

    private val taskDataSource: TaskDataSource = get()

    private val analyticsTracker: AnalyticsTracker = get()

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets work continue after onReceive returns; the pending result must be finished
        // on every return path below, or the broadcast stays open until the system times it out.
        val result = goAsync()
        CoroutineScope(gu.c().y0(j81.b)).launch {
            // -1 is the default when the extra is absent, so it marks a broadcast with no usable
            // task.
            val taskId = intent.getLongExtra("com.fensalix.waterapp.EXTRA_TASK_ID", -1L)
            zh6.a.a("onReceive: $taskId")
            if (taskId == -1L) {
                result.finish()
                return@launch
            }
            val taskFlow = taskDataSource.observeTask(taskId)
            val task = s5.O(taskFlow)
            // No task exists for this id, so finish without notifying.
            if (task == null) {
                result.finish()
                return@launch
            }
            // This runs before the completion check, so completed tasks still reach
            // handleReminder.
            taskRepository.handleReminder(task)
            if (task.isCompleted()) {
                result.finish()
                return@launch
            }
            // toInt keeps only the low 32 bits, so 4294967297L gives 1; the same Int is the
            // request code of both pending intents in createNotification.
            val notificationId = taskId.toInt()
            val notification = createNotification(context, task)
            val notificationManager = mu3(context)
            val extras = notification.extras
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                // Side-channel notifications are handed to the shared side-channel handler instead of being posted directly
                val notifyTask = mu3.a(context.packageName, notificationId, notification)
                // The lock makes the shared field be created only once when several receivers run
                // at the same time.
                synchronized(mu3.f) {
                    if (mu3.g == null) {
                        mu3.g = mu3.c(context.applicationContext)
                    }
                    mu3.g.b.obtainMessage(0, notifyTask).sendToTarget()
                }
                // In this branch an already shown notification with the same id is cancelled here,
                // because the side channel takes over showing it.
                notificationManager.b.cancel(null, notificationId)
            } else {
                notificationManager.b.notify(null, notificationId, notification)
            }
            // Analytics is recorded only for tasks that reached a notification.
            analyticsTracker.trackNotification(NotificationType.TaskReminder, taskId.toString())
            result.finish()
            return@launch
        }
    }

    private fun createNotification(context: Context, task: Task): Notification {
        val builder = NotificationCompat.Builder(context, "channel_task_reminder")
        builder.e(task.title)
        builder.d(task.description)
        r44.P(builder, context)
        // The content intent is built from the task id, the task_reminder tag and a payload
        // wrapping the whole task.
        builder.g = NotificationDeliverer(context).createContentIntent(
            task.id.toInt(),
            "task_reminder",
            payload = TaskNotificationPayload(task)
        )

        val markAsDoneIntent = Intent(context, TaskActionReceiver::class.java)
        markAsDoneIntent.action = "com.fensalix.waterapp.ACTION_MARK_AS_DONE"
        markAsDoneIntent.putExtra("com.fensalix.waterapp.EXTRA_TASK_ID", task.id)
        // A PendingIntent is matched by its intent and its request code. Using the task id keeps
        // one PendingIntent per task, and FLAG_UPDATE_CURRENT replaces the extras of an existing
        // match.
        val markAsDonePendingIntent = PendingIntent.getBroadcast(
            context,
            task.id.toInt(),
            markAsDoneIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.b.add(
            zt3(
                R.drawable.ic_check_s_stroke,
                context.getString(R.string.snooze_mark_as_done),
                markAsDonePendingIntent
            )
        )

        val snoozeIntent = Intent(context, SnoozeActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context, and
        // CLEAR_TASK clears any existing task for it first.
        snoozeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // This uses the key task_id, not the EXTRA_TASK_ID name used for the broadcast.
        snoozeIntent.putExtra("task_id", task.id)
        val snoozePendingIntent = PendingIntent.getActivity(
            context,
            task.id.toInt(),
            snoozeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.b.add(
            zt3(
                R.drawable.ic_snooze_s_solid_3,
                context.getString(R.string.snooze_android),
                snoozePendingIntent
            )
        )
        return builder.a()
    }
}
