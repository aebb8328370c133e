/*
 * Ignores modelClass and always returns a TaskEditViewModel built from the four values given at
 * construction.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the task editor's view model for one task: taskId below 0 for a new task of the given
 * importance; fromReminder when the editor was opened from a reminder.
 */
class TaskEditViewModelFactory(
    private val app: Application,
    private val taskId: Long,
    private val importanceLevel: Int,
    private val fromReminder: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TaskEditViewModel(app, taskId, importanceLevel, fromReminder) as T
}
