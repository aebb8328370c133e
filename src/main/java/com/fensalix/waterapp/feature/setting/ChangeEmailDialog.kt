/*
 * Shows ChangeEmailScreen as a Compose dialog and drives feedback from the view model's state
 * flow. Loading shows an indicator and every other state hides it, Success closes the dialog, and
 * each error kind shows its own toast before the state is reset. The view model is created lazily
 * and bound when it is a BaseViewModel, and onViewCreated reads it to start collecting. Dismissal
 * is reported through onDialogDismissed.
 */
package com.fensalix.waterapp.feature.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import common.AppTheme
import common.BaseViewModel
import common.ChangeEmailViewModel
import common.ToastUtils
import common.onDialogDismissed
import kotlinx.coroutines.launch
import o.ah
import o.vy6

class ChangeEmailDialog : BaseDialog() {
    val viewModel: ChangeEmailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is kept in this dialog's own ViewModelStore.
        ah.q(this, ChangeEmailViewModel::class, { vy6(viewModelStore, null) }, null).also {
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
                    ChangeEmailScreen(this@ChangeEmailDialog)
                }
            }
        }

    /**
     * Base dismissal handling runs first, then onDialogDismissed is told about this dialog,
     * whatever closed it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted state is handled in order inside this coroutine, which ends only when
        // uiScope is cancelled or the flow completes.
        uiScope().launch {
            // The indicator is updated before the branch below, so Success or an error always
            // clears a preceding Loading first.
            viewModel.state.collect { status ->
                if (status is ChangeEmailViewModel.State.Loading) {
                    showLoading()
                } else {
                    hideLoading()
                }
                when (status) {
                    ChangeEmailViewModel.State.Success -> {
                        dismiss()
                    }

                    is ChangeEmailViewModel.State.Error -> {
                        when (status) {
                            ChangeEmailViewModel.State.Error.WrongPassword -> {
                                ToastUtils.show(
                                    requireContext(),
                                    getString(R.string.error_403_wrong_password),
                                )
                            }

                            is ChangeEmailViewModel.State.Error.InvalidEmail -> {
                                ToastUtils.show(
                                    requireContext(),
                                    getString(R.string.account_invalid_email),
                                )
                            }

                            is ChangeEmailViewModel.State.Error.Unknown -> {
                                // Example: Unknown with code 500 shows the unknown-problem text, a
                                // newline, then "code: 500".
                                ToastUtils.show(
                                    requireContext(),
                                    getString(R.string.error_422_unknown_problem) +
                                        "\ncode: " + status.code,
                                )
                            }
                        }
                        // Only error states are reset; Success dismisses instead.
                        viewModel.resetState()
                    }

                    ChangeEmailViewModel.State.Idle -> {
                    }

                    ChangeEmailViewModel.State.Loading -> {
                    }
                }
            }
        }
    }
}
