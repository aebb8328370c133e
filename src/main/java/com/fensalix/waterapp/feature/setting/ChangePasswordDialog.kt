/*
 * Shows ChangePasswordScreen as a Compose dialog and turns the view model's state flow into
 * feedback. Loading shows an indicator that every other state hides, Success closes the dialog,
 * and each of four error kinds shows its own toast, after which the state is reset. Collection
 * starts in onViewCreated, which reads the lazily created view model.
 */
package com.fensalix.waterapp.feature.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import common.AppTheme
import common.BaseViewModel
import common.ChangePasswordViewModel
import common.ToastUtils
import kotlinx.coroutines.launch
import o.ah
import o.vy6

class ChangePasswordDialog : BaseDialog() {
    /**
     * NONE mode skips locking, so the first access must come from a single thread; bindViewModel
     * runs once, on that access.
     */
    val viewModel: ChangePasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is kept in this dialog's own ViewModelStore.
        ah.q(this, ChangePasswordViewModel::class, { vy6(viewModelStore, null) }, null).also {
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
                    ChangePasswordScreen(this@ChangePasswordDialog)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // States are handled one at a time in emission order; the coroutine lasts until uiScope is
        // cancelled or the flow completes.
        uiScope().launch {
            viewModel.state.collect { status ->
                if (status is ChangePasswordViewModel.State.Loading) {
                    showLoading()
                } else {
                    hideLoading()
                }
                // Idle and Loading need nothing beyond the indicator update above.
                when (status) {
                    ChangePasswordViewModel.State.Success -> {
                        dismiss()
                    }

                    is ChangePasswordViewModel.State.Error -> {
                        when (status) {
                            is ChangePasswordViewModel.State.Error.InvalidPassword -> {
                                ToastUtils.show(
                                    requireContext(),
                                    getString(R.string.account_invalid_password, 8),
                                )
                            }

                            is ChangePasswordViewModel.State.Error.InconsistentPassword -> {
                                // requireContext is read once and used for both the string lookup
                                // and the toast.
                                val context = requireContext()
                                ToastUtils.show(
                                    context,
                                    context.getString(R.string.account_inconsistent_password),
                                )
                            }

                            is ChangePasswordViewModel.State.Error.WrongPassword -> {
                                val context = requireContext()
                                ToastUtils.show(
                                    context,
                                    context.getString(R.string.error_403_wrong_password),
                                )
                            }

                            is ChangePasswordViewModel.State.Error.Unknown -> {
                                ToastUtils.show(
                                    requireContext(),
                                    getString(R.string.error_422_unknown_problem) + "\ncode: " + status.code,
                                )
                            }
                        }
                        // Runs after any error toast; Success dismisses instead of resetting.
                        viewModel.resetState()
                    }

                    is ChangePasswordViewModel.State.Idle -> {
                    }

                    ChangePasswordViewModel.State.Loading -> {
                    }
                }
            }
        }
    }
}
