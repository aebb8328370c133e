/*
 * Wraps the application's default SharedPreferences behind one cached instance per application
 * context. Each setting has a getter with its default and a setter that writes with apply. Many
 * also have an Observable from observe, which emits the current value on subscription and again
 * whenever that key changes, until disposed. Getters and streams read the same key with the same
 * default, so they always agree.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import io.reactivex.Observable
import java.util.Calendar
import java.util.Locale

/**
 * The user's settings, kept in the app's preferences, as values and as streams of changes.
 */
class FeatureFlags private constructor(private val context: Context) {
    private val preferences: SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /** Crash reporting. */
    fun isEnabled(): Boolean = preferences.getBoolean(KEY_CRASH_REPORT, true)

    fun isBgmEnabled(): Boolean = preferences.getBoolean(KEY_BGM, true)

    fun isSoundEnabled(): Boolean = preferences.getBoolean(KEY_SOUND, true)

    /**
     * Emits on subscription and after each change of this key; for example, true and then false
     * after setBgmEnabled(false).
     */
    fun observeBgmEnabled(): Observable<Boolean> = observe(KEY_BGM) { isBgmEnabled() }

    fun setBgmEnabled(enabled: Boolean) = put(KEY_BGM, enabled)

    fun soundEnabled(): Observable<Boolean> = observe(KEY_SOUND) { isSoundEnabled() }

    fun setSoundEnabled(enabled: Boolean) = put(KEY_SOUND, enabled)

    /** Dates shown on the water balls. */
    fun isDateVisible(): Boolean = preferences.getBoolean(KEY_DATE_VISIBLE, true)

    fun dateVisible(): Observable<Boolean> = observe(KEY_DATE_VISIBLE) { isDateVisible() }

    fun setDateVisible(visible: Boolean) = put(KEY_DATE_VISIBLE, visible)

    /** New tasks are due today unless the user picks a date. */
    val isDueByDefault: Boolean get() = preferences.getBoolean(KEY_DUE_TODAY, true)

    /**
     * Streams the same value as isDueByDefault, which is true while unset.
     */
    fun dueToday(): Observable<Boolean> = observe(KEY_DUE_TODAY) { isDueByDefault }

    fun setDueToday(enabled: Boolean) = put(KEY_DUE_TODAY, enabled)

    /**
     * Off while unset; CongratsDialog's confirm sets it to true.
     */
    fun isReportEnabled(): Boolean = preferences.getBoolean(KEY_REPORT, false)

    fun reportEnabled(): Observable<Boolean> = observe(KEY_REPORT) { isReportEnabled() }

    fun setReportEnabled(enabled: Boolean) = put(KEY_REPORT, enabled)

    /** Joda's day of week (1 Monday ... 7 Sunday); by default the locale's first day. */
    val firstDayOfWeek: Int
        get() = preferences.getInt(KEY_FIRST_DAY_OF_WEEK, (Calendar.getInstance().firstDayOfWeek + 5) % 7 + 1)

    /**
     * The default maps Calendar's 1 Sunday ... 7 Saturday onto Joda's days: Sunday 1 gives
     * (1+5)%7+1 = 7, and Monday 2 gives 7%7+1 = 1.
     */
    fun firstDayOfWeek(): Int = firstDayOfWeek

    fun observeFirstDayOfWeek(): Observable<Int> = observe(KEY_FIRST_DAY_OF_WEEK) { firstDayOfWeek }

    /**
     * The day is stored unchecked, so a value outside 1..7 comes back as it was stored.
     */
    fun setFirstDayOfWeek(day: Int) = preferences.edit().putInt(KEY_FIRST_DAY_OF_WEEK, day).apply()

    /**
     * The reminder and vibrate settings are read only through these streams; both are true while
     * unset.
     */
    fun reminderEnabled(): Observable<Boolean> = observe(KEY_REMINDER) { preferences.getBoolean(KEY_REMINDER, true) }

    fun setReminderEnabled(enabled: Boolean) = put(KEY_REMINDER, enabled)

    fun vibrateEnabled(): Observable<Boolean> = observe(KEY_VIBRATE) { preferences.getBoolean(KEY_VIBRATE, true) }

    fun setVibrateEnabled(enabled: Boolean) = put(KEY_VIBRATE, enabled)

    fun isDarkMode(): Boolean = preferences.getBoolean(KEY_DARK_MODE, false)

    fun darkMode(): Observable<Boolean> = observe(KEY_DARK_MODE) { isDarkMode() }

    fun setDarkMode(enabled: Boolean) = put(KEY_DARK_MODE, enabled)

    /**
     * 6 while unset.
     */
    fun dailyGoal(): Observable<Int> = observe(KEY_DAILY_GOAL) { preferences.getInt(KEY_DAILY_GOAL, 6) }

    /** The stored flag only; purchases are checked through PaymentManager. */
    fun premiumStatus(): Observable<Boolean> = observe(KEY_PREMIUM_STATUS) { preferences.getBoolean(KEY_PREMIUM_STATUS, false) }

    fun setPremiumStatus(enabled: Boolean) = put(KEY_PREMIUM_STATUS, enabled)

    /** The chosen language ("setting_language", "ll_CC"), else the supported one nearest the device's. */
    val locale: Locale get() = LocaleUtils.INSTANCE.findSupportedLocale(preferences.getString(KEY_LANGUAGE, null))

    /**
     * Resolves the locale again each time the language key changes.
     */
    fun locale(): Observable<Locale> = observe(KEY_LANGUAGE) { locale }

    /**
     * Stores the key produced by toLocaleKey, which the locale getter reads back.
     */
    fun setLocale(locale: Locale) = preferences.edit().putString(KEY_LANGUAGE, LocaleUtils.INSTANCE.toLocaleKey(locale)).apply()

    /** Reminder times follow the device's 12/24-hour setting. */
    fun is24Hour(): Boolean = DateFormat.is24HourFormat(context)

    /**
     * Both read the device's setting on each call; it is not a stored preference, so it has no
     * stream.
     */
    fun timeFormat(): Boolean = is24Hour()

    val timeFormat: Boolean get() = is24Hour()

    /**
     * apply updates the in-memory values at once, so reads and change listeners see the new value
     * before the disk write finishes.
     */
    private fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * The listener is registered before the first emission, so a change between the two is not
     * lost, and disposing unregisters it. Other keys, or a null key when preferences are cleared,
     * emit nothing.
     */
    private fun <T : Any> observe(key: String, read: () -> T): Observable<T> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) emitter.onNext(read())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        emitter.onNext(read())
    }

    companion object {
        const val KEY_CRASH_REPORT = "setting_crash_report"
        const val KEY_BGM = "setting_bgm"
        const val KEY_SOUND = "setting_sound"
        const val KEY_DATE_VISIBLE = "setting_date_visible"
        const val KEY_DUE_TODAY = "setting_default_due_on_today"
        const val KEY_REPORT = "setting_daily_report"
        const val KEY_FIRST_DAY_OF_WEEK = "setting_first_day_of_week"
        const val KEY_REMINDER = "setting_reminder"
        const val KEY_VIBRATE = "setting_vibrate"
        const val KEY_DARK_MODE = "setting_dark_mode"
        const val KEY_DAILY_GOAL = "setting_daily_goal"
        const val KEY_PREMIUM_STATUS = "setting_premium_status"
        const val KEY_LANGUAGE = "setting_language"

        /**
         * Volatile, so a thread reading without the lock sees the fully built instance.
         */
        @Volatile
        private var instance: FeatureFlags? = null

        @JvmStatic
        fun getInstance(context: Context): FeatureFlags = context.applicationContext.let { app ->
            instance?.takeIf { it.context === app } ?: synchronized(this) { FeatureFlags(app).also { instance = it } }
        }

        /**
         * Lets Kotlin callers write FeatureFlags[context].
         */
        operator fun get(context: Context): FeatureFlags = getInstance(context)
    }
}
