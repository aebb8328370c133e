package com.fensalix.waterapp.feature.payment;

import android.app.Application;

/**
 * Base of the app's Application.
 */
public abstract class BaseApplication extends Application {
}
