/*
 * Turns a loaded task into a reminder notification. accept receives a TaskWithTag, lets it handle
 * its reminder, and stops there if the task is done. Otherwise it builds a notification on the
 * reminder channel. Tapping the notification opens the task editor, and one action marks the task
 * done. A snooze action is added only when the payment status is true. The notification is shown
 * through NotificationHelper under an id taken from the task id.
 */
package com.fensalix.waterapp.feature.remind;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import io.reactivex.functions.Consumer;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.app.NotificationCompat;
import com.fensalix.waterapp.feature.payment.NotificationHelper;
import com.fensalix.waterapp.feature.payment.PaymentManager;
import com.fensalix.waterapp.feature.task.TaskActionReceiver;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

public final class ReminderNotifier implements Consumer<TaskWithTag>
{
  public final Context context;
  public final long    taskId;

  public ReminderNotifier(Context context, long taskId)
  {
    super();

    this.context = context;
    this.taskId  = taskId;
  }

  @Override public final void accept(TaskWithTag task)
  {
    task.handleReminder(context);

    // If task is done, there is no need to notify user
    if (task.isDone()) {
      return;
    }

    NotificationHelper helper =  NotificationHelper.INSTANCE;
    Context   context =  this.context;

    // The cast keeps the low 32 bits of the id, so task 42 gets notification id 42, and ids beyond
    // int range wrap. The same value is the request code of each PendingIntent below, so each task
    // gets its own.
    int notificationId = (int) taskId;

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "CHANNEL_REMINDER");

    builder.setContentTitle(task.getTitle());
    builder.setContentText(task.getMemo());
    builder.setAutoCancel(true);
    // -1 is DEFAULT_ALL: the default sound, vibration and lights.
    builder.setDefaults(-1);

    builder.setSmallIcon(R.drawable.noti_small_icon);
    builder.setColor(ContextCompat.getColor(this.context, R.color.noti_icon));
    builder.setContentIntent(PendingIntent.getActivity(this.context, (int) taskId, TaskEditActivity.Companion.reminderIntent(this.context, taskId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    builder.addAction(R.drawable.tasklist_cell_notification, this.context.getString(R.string.snooze_mark_as_done),
        PendingIntent.getBroadcast(this.context, (int)this.taskId, TaskActionReceiver.ActionIntents.markAsDoneIntent(this.context, this.taskId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

    // Snooze options are available for premium users only
    final Boolean subscribed = (Boolean) ((PaymentManager)PaymentManager.Companion.getInstance(context)).getPaymentStatusSubject().getValue();
    // getValue() is null until a status has been published. areEqual(null, true) is false, so in
    // that case the snooze action is left out.
    if(Intrinsics.areEqual(subscribed, true)) {
      builder.addAction(R.drawable.tasklist_cell_notification, this.context.getString(R.string.snooze_android),
              PendingIntent.getActivity(this.context,
                      (int) this.taskId,
                      SnoozeActivity.companion.createIntent(context, task),
                      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    final Notification notification = builder.build();
    Intrinsics.checkExpressionValueIsNotNull((Object)notification, "NotificationCompat.Build\u2026                 .build()");
    helper.showNotification(context, notificationId, notification);
  }
}
