/*
 * Manages reminder alarms through AlarmManager, one per task. Both schedule and cancel build the
 * same PendingIntent from the task id, so a later schedule replaces the task's alarm and cancel
 * finds it. The context-only schedule reads the database's open tasks once and lets each task set
 * its own reminder.
 */
package com.fensalix.waterapp.feature.payment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import com.fensalix.waterapp.data.db.WaterDoDatabase
import com.fensalix.waterapp.feature.remind.ReminderAlarmReceiver
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * Sets and cancels the alarm that fires a task's reminder at ReminderAlarmReceiver, one alarm per
 * task id.
 */
class ReminderScheduler {
    companion object {
        /**
         * The request code is the task id as an Int; together with the intent it makes the
         * PendingIntent unique to the task.
         */
        private fun pendingIntent(context: Context, taskId: Long): PendingIntent {
            val intent = ReminderAlarmReceiver.companion.createIntent(context, taskId)
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent;
            // FLAG_IMMUTABLE stops receivers from changing it.
            return PendingIntent.getBroadcast(context, taskId.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * A time already past (an overdue task's due time) sets no alarm: it would fire at once, and
         * the reminder it shows would set it again.
         */
        fun schedule(context: Context, taskId: Long, time: DateTime) {
            if (!time.isAfterNow) return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP wakes the device at the wall-clock time. A new alarm for the same
            // PendingIntent replaces the old one, and on recent Android versions set may fire
            // somewhat late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.millis, pendingIntent(context, taskId))
        }

        /** After a reboot or an update the alarms are gone: sets one again for each open task. */
        fun schedule(context: Context) {
            // The subscription outlives the caller, so only the application context is kept.
            val appContext = context.applicationContext
            // firstOrError takes the open tasks once rather than following later changes; the
            // database is read on the io scheduler, and an error is only logged. The Disposable is
            // not kept, so nothing cancels the read.
            WaterDoDatabase.factory.getOrCreate(appContext).taskDao.observeUndoneTasks().firstOrError()
                .subscribeOn(Schedulers.io())
                .subscribe({ tasks -> tasks.forEach { it.handleReminder(appContext) } }, { Logger.log(it) })
        }

        fun cancel(context: Context, taskId: Long) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancels nothing if no alarm is set for this id.
            alarmManager.cancel(pendingIntent(context, taskId))
        }
    }
}
