/*
 * Registers the app's notification groups and channels with the system and reports whether a
 * channel, a group or the app as a whole may show notifications. createChannels registers two
 * groups first and then five channels, all at high importance. The enabled checks read channel and
 * group state back through the same NotificationManagerCompat helper.
 */
package com.fensalix.waterapp.core.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri

import androidx.core.app.NotificationManagerCompat

import com.fensalix.waterapp.core.R

import common.NotificationChannelDef
import common.NotificationGroupDef

class NotificationChannelManager(private val context: Context) {
    private val helper = NotificationManagerCompat.from(context)

    /**
     * Only when ignoreGroup is true is the channel's group consulted, and that group check also
     * includes the app-wide switch. So a channel in a blocked group returns false with ignoreGroup
     * = true, but true with ignoreGroup = false unless its own importance is NONE.
     */
    fun isChannelEnabled(channelDef: NotificationChannelDef, ignoreGroup: Boolean): Boolean {
        if (ignoreGroup) {
            val group = channelDef.group
            if (group != null && !isGroupEnabled(group, ignoreChannel = true)) {
                return false
            }
        }
        // A missing channel counts as enabled; only an importance of NONE disables it
        return helper.getNotificationChannelCompat(channelDef.id)?.importance != NotificationManagerCompat.IMPORTANCE_NONE
    }

    /**
     * A group counts as disabled only when the system reports it blocked, so an unknown group
     * (null info) counts as enabled. With ignoreChannel true, the app-wide switch is checked
     * first, and notifications turned off for the app return false before the group is looked up.
     */
    fun isGroupEnabled(groupDef: NotificationGroupDef, ignoreChannel: Boolean): Boolean {
        if (ignoreChannel && !areNotificationsEnabled()) {
            return false
        }
        val info = helper.getNotificationChannelGroupCompat(groupDef.id)
        return info?.isBlocked != true
    }

    fun areNotificationsEnabled(): Boolean {
        return helper.areNotificationsEnabled()
    }

    /**
     * NotificationChannel and NotificationChannelGroup exist only on API 26 and above. The
     * annotation only silences lint, so callers must check the SDK level themselves.
     */
    @TargetApi(26)
    fun createChannels() {
        val groups = listOf(
            NotificationChannelGroup(
                "channel_group_function",
                context.getString(R.string.notification_function_title_android)
            ),
            NotificationChannelGroup(
                "channel_group_game",
                context.getString(R.string.notification_game_title_android)
            )
        )
        // Groups are registered before channels so that the group ids createChannel assigns
        // already exist when the channels are created.
        helper.createNotificationChannelGroups(groups)

        val channels = listOf<NotificationChannel>(
                createChannel(
                        NotificationChannelDef.TaskReminder,
                        context.getString(R.string.settings_notification_task_reminder),
                        context.getString(R.string.notification_task_reminder_note_android)
                ),
                createChannel(
                        NotificationChannelDef.DailyReview,
                        context.getString(R.string.settings_notification_dailyreview),
                        context.getString(R.string.notification_dailyreview_note_android)
                ),
                createChannel(
                        NotificationChannelDef.Chest,
                        context.getString(R.string.settings_notification_chest),
                        context.getString(R.string.notification_chest_note_android)
                ),
                createChannel(
                        NotificationChannelDef.Event,
                        context.getString(R.string.settings_notification_event),
                        context.getString(R.string.notification_event_note_android)
                ),
                createChannel(
                        NotificationChannelDef.General,
                        context.getString(R.string.settings_notification_general), context.getString(R.string.settings_notification_general_note_android)
                )
        )
        helper.createNotificationChannels(channels)
    }

    private fun createChannel(
        channelDef: NotificationChannelDef,
        name: String,
        description: String
    ): NotificationChannel {
        // Creating a channel that already exists updates only its name, description and group. The
        // importance, lights, vibration and sound set here take effect only the first time the
        // channel is created.
        return NotificationChannel(
            channelDef.id,
            name.takeUnless { it.isBlank() } ?: ".",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            group = channelDef.group?.id
            this.description = description.takeUnless { it.isBlank() } ?: "."
            enableLights(true)
            lightColor = Color.BLUE
            enableVibration(true)
            setSound(
                Uri.parse("android.resource://${context.packageName}/raw/sound_notification_b"),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }
    }
}
