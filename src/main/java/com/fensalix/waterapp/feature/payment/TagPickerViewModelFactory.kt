/*
 * Ignores modelClass and always builds a TagPickerViewModel, passing both ids on unchanged; the
 * unchecked cast fails only where a caller uses the result as another type.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the tag picker's view model for the selected and the edited tag (null for none).
 */
class TagPickerViewModelFactory(
    private val app: Application,
    private val selectedTagId: Long?,
    private val editedTagId: Long?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TagPickerViewModel(app, selectedTagId, editedTagId) as T
}
