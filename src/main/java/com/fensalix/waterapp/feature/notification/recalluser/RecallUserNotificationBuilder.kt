/*
 * Builds a recall notification on the general channel that greets the current daily session's user
 * by display name, or as a guest otherwise. The session is looked up through Koin when the builder
 * is created. checkToNotify allows the notification only if a session existed at that point.
 * Tapping the notification fires a pending intent tagged with the "recall-user" action.
 */
package com.fensalix.waterapp.feature.notification.recalluser

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.ActionNotificationBuilder
import app.DailySession
import app.NotificationId
import app.SessionService
import app.User
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.core.notification.NotificationDeliverer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RecallUserNotificationBuilder(
    context: Context,
    intent: Intent
) : ActionNotificationBuilder(context, intent), KoinComponent {
    /**
     * Also passed as the pending intent's request code in build.
     */
    override val id: Int = -300

    override val notificationId: NotificationId = NotificationId("recall_user")

    /**
     * Read once at construction, so a session that starts or ends later is not seen by
     * checkToNotify or build.
     */
    private val session: DailySession? = run {
        val service: SessionService = get()
        service.currentDailySession.value
    }

    override fun checkToNotify(): Boolean {
        return session != null
    }

    override fun build(): Notification {
        // A user other than User.Data and a null session both fall back to the guest text.
        val body = session?.let {
            val user = it.user
            if (user is User.Data) {
                context.getString(R.string.notification_2day, user.data.displayName)
            } else {
                context.getString(R.string.notification_2day_guest)
            }
        } ?: context.getString(R.string.notification_2day_guest)
        return NotificationCompat
            .Builder(context, "channel_general")
            .setContentText(body)
            .withDefaults(context)
            .setContentIntent(
                NotificationDeliverer(context).createPendingIntent(
                    requestCode = id,
                    notificationId = notificationId,
                    action = "recall-user"
                )
            )
            .build()
    }

    override fun onHandled(intent: Intent, handled: Boolean) {
        // Nothing to do once this notification has been handled.
    }

    companion object {

        const val ACTION = "recall-user"
    }
}
