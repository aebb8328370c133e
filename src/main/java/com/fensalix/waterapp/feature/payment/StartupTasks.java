package com.fensalix.waterapp.feature.payment;

import android.app.Application;

/**
 * Work the app does once at each start, before any screen shows.
 */
public final class StartupTasks {
    public static void run(Application app) {
        Features.init(app);
    }
}
