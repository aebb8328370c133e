package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Clears what the app keeps on the device besides the database and preferences.
 */
public final class LocalDataCleaner {
    public static final LocalDataCleaner INSTANCE = new LocalDataCleaner();
    public static final LocalDataCleaner instance = INSTANCE;

    /** Takes down every task notification the app has posted. */
    public final void clearAll(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /** Takes down the notification posted under this id (a task's reminder uses the task id). */
    public final void clear(Context context, long id) {
        NotificationManagerCompat.from(context).cancel((int) id);
    }

    public final void clearLocalData(Context context, long id) {
        clear(context, id);
    }
}
