/*
 * Declares what the password-reset dialog needs: streams for its screen state, an event stream for
 * outcomes, three user actions, and the phase, event and failure types they carry.
 */
package com.fensalix.waterapp.core.auth.ui

import common.BaseViewModel
import o.de5
import o.xo5

abstract class ForgetPasswordViewModel: BaseViewModel(0) {
    abstract val phaseFlow: xo5<Phase>
    abstract val emailFlow: xo5<String>
    abstract val passwordFlow: xo5<String>
    abstract val loadingFlow: xo5<Boolean>
    abstract val errorFlow: xo5<String?>
    abstract val eventFlow: de5<UiState>
    abstract fun goBack()
    abstract fun submitEmail()
    abstract fun submitNewPassword()

    enum class Phase { EnterEmail, ResetPassword }
    sealed class UiState {
        data class Failure(val cause: FailureCause) : UiState()
        /**
         * The dialog treats Dismiss as a loading signal and shows progress for it.
         */
        object Dismiss : UiState()
        object Completed : UiState()
        object Idle : UiState()
    }

    sealed class FailureCause {
        object InvalidInput : FailureCause()
        object NetworkError : FailureCause()
        object Unauthorized : FailureCause()
        object Timeout : FailureCause()
        data class UnexpectedError(val code: Int) : FailureCause()
    }
}
