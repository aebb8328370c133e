/*
 * Wraps the system NotificationManager for posting and cancelling notifications by id, and
 * registers the high-importance "CHANNEL_REMINDER" channel with lights and vibration on Android O
 * and later.
 */
package com.fensalix.waterapp.feature.payment

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

object NotificationHelper {
    /**
     * Timings in milliseconds alternate off and on, starting with a 500 ms wait, so the device
     * buzzes twice for one second each.
     */
    val vibrationPattern = longArrayOf(500L, 1000L, 500L, 1000L)

    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context) {
        // Nullable cast: if the service is missing, the channel is skipped without an error.
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val channel = NotificationChannel(
            "CHANNEL_REMINDER", "Reminder",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "Channel for task reminder."
        channel.enableLights(true)
        channel.lightColor = Color.BLUE
        channel.vibrationPattern = vibrationPattern
        channel.enableVibration(true)
        nm?.createNotificationChannel(channel)
    }

    /**
     * Unlike createChannel, this cast is non-null and throws if the service is unavailable;
     * showNotification and cancelNotification both go through it.
     */
    fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun showNotification(
        context: Context,
        id: Int,
        notif: Notification
    ) {
        // Posting with an id already in use replaces that notification, and cancelNotification
        // removes it by the same id.
        getNotificationManager(context).notify(id, notif)
    }

    fun cancelNotification(context: Context, id: Int) {
        getNotificationManager(context).cancel(id)
    }
}
