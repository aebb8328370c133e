package com.fensalix.waterapp.feature.payment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fensalix.waterapp.data.db.WaterDoDatabase
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * Sets and cancels the alarm that fires a task's reminder at ReminderAlarmReceiver, one alarm per
 * task id.
 */
class ReminderScheduler {
    companion object {
        private const val RECEIVER = "com.fensalix.waterapp.feature.remind.ReminderAlarmReceiver"

        private fun pendingIntent(context: Context, taskId: Long): PendingIntent {
            val intent = Intent().setClassName(context, RECEIVER)
                .putExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", taskId)
            return PendingIntent.getBroadcast(context, taskId.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        fun schedule(context: Context, taskId: Long, time: DateTime) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.millis, pendingIntent(context, taskId))
        }

        /** After a reboot or an update the alarms are gone: sets one again for each open task. */
        fun schedule(context: Context) {
            val appContext = context.applicationContext
            WaterDoDatabase.factory.getOrCreate(appContext).taskDao.observeUndoneTasks().firstOrError()
                .subscribeOn(Schedulers.io())
                .subscribe({ tasks -> tasks.forEach { it.handleReminder(appContext) } }, { Logger.log(it) })
        }

        fun cancel(context: Context, taskId: Long) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent(context, taskId))
        }
    }
}
