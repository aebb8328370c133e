/*
 * Reschedules reminders through ReminderScheduler each time onReceive runs, after logging a debug
 * line; the intent is never read.
 */
package com.fensalix.waterapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.ReminderScheduler;

public final class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Boot completed!");
        ReminderScheduler.Companion.schedule(context);
    }
}
