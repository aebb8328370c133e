// Stand-in for the crash-reporting set-up (Crashlytics is not served): remembers whether reporting
// was turned on; nothing is sent.
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class CrashReporter {
    public static boolean enabled;

    public static void init(Context context, Crashlytics crashlytics) {
        enabled = !crashlytics.core.disabled;
    }
}
