/*
 * Wraps the app's default SharedPreferences with typed getters and setters, plus a few short
 * aliases. Each instance is a thin handle, and every instance reads and writes the same file, so a
 * value put through one is seen by all the others. Writes use apply: the in-memory value changes
 * at once and the disk write happens in the background.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file shared by every screen and service.
 */
public final class PreferenceManager {
    /**
     * Key names shared by the callers that read and write the signed-in user.
     */
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_EMAIL = "user_email";

    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        // The default preference file for the application's package, whichever context is passed
        // in.
        this.preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        // Does nothing visible if the key is absent.
        preferences.edit().remove(key).apply();
    }

    /**
     * As with SharedPreferences, reading a key stored with another type throws ClassCastException;
     * the default is returned only when the key is missing.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A key written with putLong and read here throws; the same is true the other way round.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * get and put(String, long) are long aliases. The String put is a separate overload, so the
     * argument's static type decides how the value is stored.
     */
    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
