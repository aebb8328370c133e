/*
 * Turns a push message delivered through the UMeng service into a local system notification.
 * onMessage reads the "body" extra, parses it into a string and then parses that string into
 * PushNotificationRawData. It resolves the title and text in the language selected in the app.
 * When at least one of the two resolves, it posts a notification on the "channel_general" channel.
 */
package com.fensalix.waterapp.feature.pushnotification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fensalix.waterapp.core.notification.NotificationDeliverer
import com.umeng.message.UmengMessageService
import kotlin.random.Random
import shared.JsonConverter
import shared.L10nUtils
import shared.Logger
import shared.NotificationHelper
import shared.PushNotificationContent
import shared.PushNotificationRawData
import shared.RawDataParser
import shared.StringResolver
import shared.applyDefaultStyle
import shared.applyLanguage
import shared.findString

class ChinaPushNotificationReceiveService : UmengMessageService() {
    private val jsonConverter = JsonConverter()
    private val rawDataParser = RawDataParser(11)
    /**
     * The deliverer wraps this service, and its context is used later for the notification
     * manager, the builder and the content intent.
     */
    private val notificationHelper = NotificationHelper(NotificationDeliverer(this))

    override fun onMessage(context: Context, intent: Intent) {
        val body = intent.getStringExtra("body")
        val message =
            jsonConverter.gson.parse(String::class.java, body) ?: return
        Logger.log("Received push notification from UMeng: $message")
        val model: PushNotificationRawData =
            rawDataParser.gson.parse(PushNotificationRawData::class.java, message)

        // Resolve localized strings with the language selected in the app
        val localizedContext =
            createConfigurationContext(resources.applyLanguage(L10nUtils.selectedLanguage))
        val resolver = StringResolver(localizedContext)
        // A literal title takes precedence over titleKey. With a key, the found string is
        // formatted with titleArgs, so a template with one %s and titleArgs ["3"] gives the value
        // with "3" filled in. An unknown key leaves the title null.
        val title = model.title ?: model.titleKey?.let { key ->
            findString(resolver, key)?.format(*model.titleArgs.toTypedArray())
        }
        // Text follows the same rule: content wins, and otherwise contentKey is formatted with
        // contentArgs.
        val text = model.content ?: model.contentKey?.let { key ->
            findString(resolver, key)?.format(*model.contentArgs.toTypedArray())
        }
        val content = PushNotificationContent(title, text)
        // A notification is built when either part is present, so a message with only text still
        // posts with a null title.
        val notification = if (title == null && text == null) null else content

        notification?.let {
            val deliverer = notificationHelper.deliverer
            val manager =
                deliverer.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The generator is seeded with the current time so that successive messages get
            // different ids and don't replace each other. Two messages in the same millisecond get
            // the same seed and therefore the same id.
            val id = Random(System.currentTimeMillis()).nextInt()
            val builder = NotificationCompat.Builder(deliverer.context, "channel_general")
            applyDefaultStyle(builder, deliverer.context)
            builder.setContentTitle(it.title)
            builder.setContentText(it.content)
            builder.setContentIntent(deliverer.createContentIntent(type = "manual"))
            // BigTextStyle lets long text expand past the single collapsed line.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(it.content))
            manager.notify(id, builder.build())
        }
    }
}
