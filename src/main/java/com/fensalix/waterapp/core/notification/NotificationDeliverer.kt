/*
 * Builds immutable PendingIntents that open MainActivity, with an optional action, an optional
 * notification_id extra and caller-supplied extras.
 */
package com.fensalix.waterapp.core.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.fensalix.waterapp.app.MainActivity

import kotlin.random.Random

class NotificationDeliverer(val context: Context) {
    /**
     * The random default request code gives each call its own PendingIntent. If a code and an
     * equal intent are reused, the same PendingIntent is returned, and FLAG_UPDATE_CURRENT swaps
     * in the new extras.
     */
    fun createPendingIntent(
        requestCode: Int = Random(System.currentTimeMillis()).nextInt(),
        notificationId: String? = null,
        action: String? = null,
        extra: (Intent.() -> Unit)? = null
    ): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            this.action = action
            if (notificationId != null) {
                putExtra("notification_id", notificationId)
            }
            // The extra block runs last, so it can overwrite the action or notification_id.
            extra?.invoke(this)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
