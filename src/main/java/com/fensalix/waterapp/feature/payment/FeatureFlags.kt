package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable

/**
 * The user's settings, kept in the app's preferences, as values and as streams of changes.
 */
class FeatureFlags private constructor(context: Context) {
    private val preferences: SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /** Crash reporting. */
    fun isEnabled(): Boolean = preferences.getBoolean(KEY_CRASH_REPORT, true)

    fun isBgmEnabled(): Boolean = preferences.getBoolean(KEY_BGM, true)

    fun isSoundEnabled(): Boolean = preferences.getBoolean(KEY_SOUND, true)

    fun observeBgmEnabled(): Observable<Boolean> = observe(KEY_BGM) { isBgmEnabled() }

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

        @Volatile
        private var instance: FeatureFlags? = null

        @JvmStatic
        fun getInstance(context: Context): FeatureFlags =
            instance ?: synchronized(this) { instance ?: FeatureFlags(context).also { instance = it } }

        fun get(context: Context): FeatureFlags = getInstance(context)
    }
}
