/*
 * Handles the alarms set by NotificationScheduler. It rebuilds the named NotificationBuilder by
 * reflection and, if the builder allows it, posts the notification and logs the send. Whenever the
 * intent names a builder, onHandled reports the outcome whether or not a notification was posted.
 */
package com.fensalix.waterapp.core.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fensalix.waterapp.analytics.core.notification.NotificationType

import common.NotificationAnalytics

import kotlin.reflect.full.primaryConstructor

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ScheduledNotificationReceiver : BroadcastReceiver(), KoinComponent {
    companion object {
        const val EXTRA_NOTIFICATION_BUILDER = "notification_builder_class"
    }

    /**
     * This is resolved from Koin when the receiver is instantiated, so a NotificationAnalytics
     * binding must exist by then.
     */
    private val analytics: NotificationAnalytics = get()

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without a builder class name does nothing. A named class with no primary
        // constructor, or one that is not a NotificationBuilder, makes onReceive throw.
        val builderClassName = intent.getStringExtra(EXTRA_NOTIFICATION_BUILDER) ?: return
        // The builder is created through its primary (context, intent) constructor
        val builder = Class.forName(builderClassName).kotlin.primaryConstructor!!
            .call(context, intent) as NotificationBuilder

        val canNotify = builder.checkToNotify()
        if (canNotify) {
            val deliverer = NotificationDeliverer(context)
            val notification = builder.build()
            val id = builder.id
            val notificationManager = deliverer.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(id, notification)
            analytics.logNotificationSent(
                when (builder.notificationId) {
                    NotificationId.DailyReview -> NotificationType.DailyReview
                    NotificationId.TaskReminder -> NotificationType.TaskReminder
                    NotificationId.Chest -> NotificationType.Chest
                    NotificationId.NewEvent -> NotificationType.Island
                    NotificationId.RecallUser -> NotificationType.Recall
                    else -> NotificationType.Manual
                },
                null
            )
        }
        builder.onHandled(intent, canNotify)
    }
}
