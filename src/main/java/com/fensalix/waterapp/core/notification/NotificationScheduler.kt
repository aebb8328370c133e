/*
 * Schedules and cancels exact wake-up alarms. When an alarm is due, it broadcasts to
 * ScheduledNotificationReceiver with the builder class name and the builder's extras. Both
 * schedule and cancel rebuild the PendingIntent from the same definition, so cancel matches
 * whatever schedule registered for that id.
 */
package com.fensalix.waterapp.core.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import common.NotificationBuilderDef

import o.zh6

import org.joda.time.DateTime

class NotificationScheduler(private val context: Context) {
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun schedule(triggerTime: DateTime, notiBuilderDef: NotificationBuilderDef) {
        // A trigger time in the past returns without setting any alarm.
        if (triggerTime.isBeforeNow) {
            zh6.a.a("Skip to schedule the notification because of the past trigger time ($triggerTime)")
            return
        }

        zh6.a.a("Schedule notification(id=${notiBuilderDef.id}) at $triggerTime")
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerTime.millis,
            notiBuilderDef.buildPendingIntent()
        )
    }

    fun cancel(notiBuilderDef: NotificationBuilderDef) {
        zh6.a.a("Cancel scheduled notification(id=${notiBuilderDef.id})")
        alarmManager.cancel(notiBuilderDef.buildPendingIntent())
    }

    /**
     * The request code is the builder id, and intent matching ignores extras, so each id maps to
     * one alarm. Scheduling the same id again replaces the earlier alarm, and cancel finds that
     * alarm even if the extras differ.
     */
    private fun NotificationBuilderDef.buildPendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        context,
        id,
        Intent(context, ScheduledNotificationReceiver::class.java).apply {
            putExtra(
                ScheduledNotificationReceiver.EXTRA_NOTIFICATION_BUILDER,
                builderClass.name
            )
            extras.forEach { (key, value) ->
                when (value) {
                    // A null value is cast to String? to select the String overload, which keeps
                    // the key with a null value. Values of any type not listed below are not
                    // added.
                    null -> putExtra(key, value as String?)
                    is Boolean -> putExtra(key, value)
                    is Byte -> putExtra(key, value)
                    is Char -> putExtra(key, value)
                    is Short -> putExtra(key, value)
                    is Int -> putExtra(key, value)
                    is Long -> putExtra(key, value)
                    is Float -> putExtra(key, value)
                    is Double -> putExtra(key, value)
                    is CharSequence -> putExtra(key, value)
                    else -> Unit
                }
            }
        },
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
}
