/*
 * Hosts the password-reset flow as a dialog. A Compose screen reads the view model's phase, email,
 * password, loading and error streams and sends its three actions back to it. A separate collector
 * on the view model's event stream shows and hides progress, closes the dialog and shows error
 * popups. The view model is built on first access, from either the composition or the event
 * collector.
 */
package com.fensalix.waterapp.core.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.auth.ui.ForgetPasswordViewModel.FailureCause
import com.fensalix.waterapp.core.auth.ui.ForgetPasswordViewModel.UiState
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.ui.dialog.showDialog
import common.BaseViewModel
import common.WaterAppTheme
import common.resolveViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ForgetPasswordDialog: BaseDialog() {
    // Resolved lazily and registered with the dialog when it is a BaseViewModel
    val viewModel: ForgetPasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Looks the view model up by its class, passing a lambda that returns this dialog. Because
        // a lazy block runs once, registration below also happens at most once.
        val model = resolveViewModel(ForgetPasswordViewModel::class, { this }, null)
        if (model is BaseViewModel) {
            registerViewModel(model)
        }
        model
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The screen gets the flows themselves rather than their current values, so it can follow
        // later changes.
        return ComposeView(requireContext()).apply {
            setContent {
                WaterAppTheme {
                    with(viewModel) {
                        ForgetPasswordScreen(
                            phaseFlow = phaseFlow,
                            emailFlow = emailFlow,
                            passwordFlow = passwordFlow,
                            isLoadingFlow = loadingFlow,
                            errorMsgFlow = errorFlow,
                            onSubmitNewPassword = { submitNewPassword() },
                            onSubmitEmail = { submitEmail() },
                            onGoBack = { goBack() }
                        )
                    }

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchIn at the end ties this collector to the view scope, so events are handled only
        // while the dialog's view exists.
        viewModel.eventFlow.onEach {
            when (it) {
                // Dismiss is mapped to showing progress, not to closing; only Completed closes the
                // dialog.
                UiState.Dismiss -> showProgress()
                UiState.Idle -> {
                    hideProgress()
                }
                UiState.Completed -> {
                    hideProgress()
                    dismiss()
                }
                is UiState.Failure -> {
                    // Every failure first clears progress, then shows a one-button message chosen
                    // by its cause; no failure closes this dialog, so the user can retry.
                    hideProgress()
                    when (it.cause) {
                        FailureCause.InvalidInput -> {
                            showDialog {
                                setMessage(getString(R.string.error_422_password_schema), null)
                                setButtons(null, getString(R.string.common_btn_ok))
                            }
                        }
                        FailureCause.NetworkError -> {
                            showDialog {
                                setMessage(getString(R.string.network_error), null)
                                setButtons(null, getString(R.string.common_btn_ok))
                            }
                        }
                        FailureCause.Timeout -> {
                            showDialog {
                                setMessage(getString(R.string.time_out), null)
                                setButtons(null, getString(R.string.common_btn_ok))
                            }
                        }
                        FailureCause.Unauthorized -> {
                            showDialog {
                                setMessage(getString(R.string.error_403_wrong_password), null)
                                setButtons(null, getString(R.string.common_btn_ok))
                            }
                        }
                        is FailureCause.UnexpectedError -> {
                            // Every UnexpectedError gets the same generic message, whatever its
                            // code.
                            showDialog {
                                setMessage(getString(R.string.error_422_unknown_problem), null)
                                setButtons(null, getString(R.string.common_btn_ok))
                            }
                        }
                    }
                }
            }
        }.launchIn(viewScope())
    }

    companion object {
        const val defaultCode = 0
    }
}
