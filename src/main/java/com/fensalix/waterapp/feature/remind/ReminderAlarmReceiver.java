package com.fensalix.waterapp.feature.remind;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.Logger;
import io.reactivex.schedulers.Schedulers;

/** Receives reminder alarms and shows the task's notification via {@link ReminderNotifier}. */
public final class ReminderAlarmReceiver extends BroadcastReceiver
{
  /**
   * Shared factory for intents whose task-id extra matches what onReceive reads.
   */
  public static final Companion companion = new Companion();

  @SuppressLint({ "CheckResult" })
  @Override public void onReceive(Context context, Intent intent)
  {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(intent, "intent");

    WaterDoDatabase database = WaterDoDatabase.factory.getOrCreate(context);

    // -1 is the value when the extra is absent. The key must stay identical to the one written in
    // Companion.createIntent.
    final long taskId = intent.getLongExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", -1);
    Logger.log("onReceive: " + taskId, new Object[0]);

    // Without a task id there is nothing to look up, so the alarm is dropped.
    if (taskId == -1) {
      return;
    }

    // The task is observed on the main thread, where ReminderNotifier builds and shows the
    // notification. A task deleted since its alarm was set is no longer found: nothing shows.
    database.getTaskDao().getTaskWithTag(taskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ReminderNotifier(context, taskId), error -> Logger.log(error));
  }

  public static final class Companion
  {
    public Companion()
    {
    }

    /**
     * Builds the explicit broadcast intent an alarm fires for the given task id.
     */
    public final Intent createIntent(Context context, long taskId)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");

      Intent intent = new Intent(context, ReminderAlarmReceiver.class);
      intent.putExtra("com.fensalix.waterapp.china.EXTRA_TASK_ID", taskId);

      return intent;
    }
  }
}
