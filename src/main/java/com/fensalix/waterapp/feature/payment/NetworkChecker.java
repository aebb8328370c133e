/*
 * Reports whether the device has a network connection that is up right now, based on the
 * connectivity service's active network.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is online, as the connectivity service reports it. */
public final class NetworkChecker {
    public static final NetworkChecker INSTANCE = new NetworkChecker();

    public final boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as offline.
        return network != null && network.isConnected();
    }
}
