/*
 * Sets up app-wide services when the process starts, in a fixed order. Preferences come first
 * because later steps read them, followed by Crashlytics, logging and locale, remote settings and
 * startup tasks, the notification channel, Intercom and the stored session. It then checks the
 * stored last_version_code against 15, seeding a default filter when none is stored or migrating
 * an older store, and finally writes 15.
 */
package com.fensalix.waterapp.app;

import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.fensalix.waterapp.feature.payment.AppLogger;
import com.fensalix.waterapp.feature.payment.BaseApplication;
import com.fensalix.waterapp.feature.payment.CrashReporter;
import com.fensalix.waterapp.feature.payment.Environment2;
import com.fensalix.waterapp.feature.payment.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.NotificationHelper;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RemoteSettings;
import com.fensalix.waterapp.feature.payment.StartupTasks;
import com.fensalix.waterapp.feature.payment.StringUtil;
import com.fensalix.waterapp.feature.payment.SupportedLocales;
import com.fensalix.waterapp.feature.payment.UserSessionManager;

import io.intercom.android.sdk.Intercom;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WaterApp extends BaseApplication {
    public PreferenceManager preferenceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.preferenceManager = new PreferenceManager(this);
        // Optional build flag that forces Crashlytics on
        boolean forceEnable = false;
        // The flag is found by name through reflection, so a missing field leaves forceEnable
        // false; any reflection failure is logged and also leaves it false.
        try {
            Field[] fields = SupportedLocales.class.getDeclaredFields();
            Field field = null;
            for (Field candidate : fields) {
                if (Intrinsics.areEqual(candidate.getName(), "FORCE_ENABLE_CRASHLYTICS")) {
                    field = candidate;
                    break;
                }
            }

            if (field != null) {
                forceEnable = field.getBoolean(SupportedLocales.class);
            }
        } catch (Exception e) {
            Logger.w("Failed to read $FORCE_ENABLE_CRASHLYTICS value");
        }

        // The two literals differ, so that test is true, and Crashlytics follows the feature flag
        // unless the forced flag is set.
        boolean crashlyticsEnabled = forceEnable
                || !Intrinsics.areEqual("release", "debug") && FeatureFlags.Companion.get(this).isEnabled();

        this.initCrashlytics(crashlyticsEnabled);
        this.initServices();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.INSTANCE.createChannel(this);
        }

        this.initIntercom();
        this.applyPreferences();
        // When no version has been stored yet, the default filter is seeded and no migration runs.
        if (!this.preferenceManager.contains("last_version_code")) {
            this.setDefaultFilter();
        } else {
            int lastVersion = this.preferenceManager.getInt("last_version_code", 15);
            // Only a lower stored code migrates: a stored 4 runs migrate(4, 15), while a stored 15
            // skips the call.
            if (15 > lastVersion) {
                this.migrate(lastVersion, 15);
            }
        }
        // Written on every start, so the next start compares against 15 and the same migration
        // steps do not run again.
        this.preferenceManager.putInt("last_version_code", 15);

    }

    public final void initServices() {
        this.initLocale();
        RemoteSettings.initialize(this);
        StartupTasks.run(this);
    }

    public final void applyPreferences() {
        UserSessionManager instance = UserSessionManager.INSTANCE;
        instance.restoreSession(this.preferenceManager);
    }

    public final void setDefaultFilter() {
        this.preferenceManager.putInt("last_filter", 1);
    }

    public final void initIntercom() {
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
    }

    public final void initLocale() {
        AppLogger.init(this, Environment2.production, "waterdo");
        AppLogger.setErrorListener(new ErrorLogger());
        Locale currentLocale;
        String settingLocale = this.preferenceManager.getString("setting_language", null);
        if (settingLocale != null) {
            // Stored as language_COUNTRY
            List parts = StringUtil.split(settingLocale, new String[]{"_"}, false, 0, 6, null);
            currentLocale = new Locale((String) parts.get(0), (String) parts.get(1));
        } else {
            currentLocale = Locale.getDefault();
        }

        String localeId = currentLocale.toString();
        AppLogger.setLocale(localeId, new Date());
        // Setting the default last means later Locale.getDefault() calls in this process see the
        // chosen locale.
        Locale.setDefault(currentLocale);
    }

    public final void initCrashlytics(boolean enabled) {
        // Crashlytics is always built and handed to CrashReporter; enabled only sets the core's
        // disabled flag.
        Crashlytics crashlytics = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(!enabled).build()).build();
        CrashReporter.init(this, crashlytics);
    }

    /**
     * Each step tests whether the range from lastVersion to currentVersion crosses its threshold,
     * so one call can apply several steps. Going from 3 to 15 runs both steps, while going from 5
     * to 15 runs neither.
     */
    public final void migrate(int lastVersion, int currentVersion) {
        Logger.d("Migrate version " + lastVersion + " -> " + currentVersion);
        // The water_amount clamp applies to any migration that crosses the 1 -> 2 step.
        if (lastVersion < 2 && currentVersion >= 2) {
            if (this.preferenceManager.getInt("water_amount", 0) < 0) {
                this.preferenceManager.putInt("water_amount", 0);
            }
        }

        if (lastVersion <= 4 && currentVersion > 4) {
            this.preferenceManager.putBoolean("setting_default_due_on_today", false);
        }

    }
}
