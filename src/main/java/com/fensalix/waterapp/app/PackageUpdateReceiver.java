/*
 * Reschedules reminders whenever a received broadcast carries an action, after logging a debug
 * line; a broadcast whose action is null does nothing.
 */
package com.fensalix.waterapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.ReminderScheduler;

public final class PackageUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            Logger.d("Package updated!");
            ReminderScheduler.Companion.schedule(context);
        }
    }
}
