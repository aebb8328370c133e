/*
 * Keeps the list's grouping in a LiveData seeded from the preferences. Each sortBy call writes the
 * preference first and then the LiveData, so observers and later openings agree.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * Base of the view models that list tasks: how the list is grouped. The choice is kept in the
 * preferences under sortModeKey, so a list opens grouped the way it was left.
 */
abstract class TaskSorter @JvmOverloads constructor(
    app: Application,
    private val sortModeKey: String = KEY_SORT_MODE
) : PaymentViewModel2(app) {
    enum class SortMode { DATE, TAG, IMPORTANCE }

    /**
     * Falls back to DATE when sortModeKey is unset. A stored text that is no SortMode name makes
     * valueOf throw while the model is built.
     */
    val sortModeSource = MutableLiveData<SortMode>(
        SortMode.valueOf(preferenceManager.getString(sortModeKey, SortMode.DATE.name)!!))

    fun sortByDate() = sortBy(SortMode.DATE)

    fun sortByTag() = sortBy(SortMode.TAG)

    fun sortByImportance() = sortBy(SortMode.IMPORTANCE)

    private fun sortBy(mode: SortMode) {
        preferenceManager.putString(sortModeKey, mode.name)
        sortModeSource.value = mode
    }

    companion object {
        const val KEY_SORT_MODE = "last_sort_mode"
    }
}
