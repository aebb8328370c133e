// Stand-in for the remote-config service set-up (the service can't be had here): the app keeps
// its defaults.
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

public final class RemoteSettings {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
