// Stand-in for the remote-localisation SDK (the service can't be had here): keeps the project, the
// environment and the locale it is told; no strings are downloaded, so the app's own resources show.
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import java.util.Date;

public final class AppLogger {
    public static Environment2 environment;
    public static String project;
    public static String locale;
    public static LanguageCallback errorListener;

    public static void init(Application application, Environment2 env, String projectName) {
        environment = env;
        project = projectName;
    }

    public static void setErrorListener(LanguageCallback listener) {
        errorListener = listener;
    }

    public static void setLocale(String localeId, Date since) {
        locale = localeId;
    }
}
