/*
 * Presents sign-in as a dialog. A Compose screen reads the email, password and login-enabled
 * streams from the view model and sends edits, login and guest switching back to it. A collector
 * on the view model's events shows progress, closes on success and shows error popups. The view
 * model is resolved on first use and registered once if it is a BaseViewModel.
 */
package com.fensalix.waterapp.core.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.ui.dialog.showDialog
import common.BaseViewModel
import common.LoginViewModel
import common.WaterAppTheme
import common.resolveViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoginDialog : BaseDialog() {

    // Resolved lazily and registered with the dialog when it is a BaseViewModel
    private val viewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lambda returns this dialog, which is handed to resolveViewModel along with the
        // class.
        val model = resolveViewModel(LoginViewModel::class, { this }, null)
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
        return ComposeView(requireContext()).apply {
            setContent {
                WaterAppTheme {
                    with(viewModel) {
                        SignInScreen(
                            emailFlow = emailFlow,
                            passwordFlow = passwordFlow,
                            isLoginEnabledFlow = isLoginEnabledFlow,
                            onEmailChanged = { setEmail(it) },
                            onPasswordChanged = { setPassword(it) },
                            onLoginClick = { login() },
                            onGuestClick = { switchToGuest() }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view scope, so it stops when the dialog's view is destroyed.
        viewModel.eventFlow.onEach {
            when (it) {
                // A wrong password clears progress and shows the message but leaves the dialog
                // open for another attempt.
                LoginViewModel.Event.WrongPassword -> {
                    hideProgress()
                    showDialog {
                        setMessage(getString(R.string.error_403_wrong_password), null)
                        setButtons(null, getString(R.string.common_btn_ok))
                    }
                }
                LoginViewModel.Event.Loading -> showProgress()
                LoginViewModel.Event.Success -> {
                    hideProgress()
                    dismiss()
                }
                is LoginViewModel.Event.Failure -> {
                    hideProgress()
                    // A Failure whose error is null only hides progress and shows no message; any
                    // non-null error gets the same generic text.
                    if (it.error != null) {
                        showDialog {
                            setMessage(getString(R.string.error_422_unknown_problem), null)
                            setButtons(null, getString(R.string.common_btn_ok))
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
