/*
 * Shows ChangeNameScreen, wrapped in AppTheme, inside a dialog whose ChangeNameViewModel is
 * created lazily and bound when it is a BaseViewModel; unlike the email and password dialogs, this
 * class observes no view model state.
 */
package com.fensalix.waterapp.feature.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.base.BaseDialog
import common.AppTheme
import common.BaseViewModel
import common.ChangeNameViewModel
import o.ah
import o.vy6

class ChangeNameDialog : BaseDialog() {
    /**
     * NONE mode skips locking, so the first access must come from a single thread; bindViewModel
     * runs only then.
     */
    val viewModel: ChangeNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is kept in this dialog's own ViewModelStore.
        ah.q(this, ChangeNameViewModel::class, { vy6(viewModelStore, null) }, null).also {
            if (it is BaseViewModel) {
                bindViewModel(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ChangeNameScreen(this@ChangeNameDialog)
                }
            }
        }
}
