/*
 * Gives the app one static entry point for logging, with several names for the same few Timber
 * levels. Trees are added and removed with plant and uproot, and every log call then reaches all
 * planted trees. The names do not always match the level: log is debug, and logMessage is error.
 * Tagged lets a caller name a tag once and reuse it.
 */
package com.fensalix.waterapp.feature.payment;

import timber.log.Timber;

/**
 * The app's log: hands every call on to Timber, under the names the app calls it.
 */
public final class Logger {
    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void uproot(Timber.Tree tree) {
        Timber.uproot(tree);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    /**
     * Timber formats message with args as in String.format when args are given.
     */
    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * w and warn are the same call.
     */
    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * Debug level, even though the name suggests a general log.
     */
    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * Logs the throwable at debug level, not error; LogTree writes it as a 'D' line.
     */
    public static void log(Throwable t) {
        Timber.d(t);
    }

    public static void log(Throwable t, String message) {
        Timber.d(t, message);
    }

    /**
     * Error level, unlike log(String), so LogTree marks it 'W'.
     */
    public static void logMessage(String message) {
        Timber.e(message);
    }

    /**
     * e, error, logError and logException with the same arguments all reach Timber.e the same way.
     */
    public static void e(Throwable t) {
        Timber.e(t);
    }

    public static void e(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logError(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logException(Throwable t, String message) {
        Timber.e(t, message);
    }

    /** Log lines under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void log(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void e(Throwable t, String message) {
            Timber.tag(tag).e(t, message);
        }

        public void logError(Throwable t, String message) {
            Timber.tag(tag).e(t, message);
        }
    }
}
