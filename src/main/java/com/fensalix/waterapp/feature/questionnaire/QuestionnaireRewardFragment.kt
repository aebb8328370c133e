/*
 * Shows the questionnaire's outcome as dialogs over a transparent Compose view. It observes two
 * flows of the QuestionnaireViewModel, which is resolved against the activity's ViewModelStore.
 * While the event flow is true, the reward dialog is shown. The result flow's isSuccess runs a
 * success effect, or a failure effect plus a failure dialog, and does nothing while there is no
 * result. Every callback is a small action class that receives this fragment.
 */
package com.fensalix.waterapp.feature.questionnaire

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.feature.questionnaire.analytics.QuestionnaireAnalyzer
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import shared.BaseViewModel
import shared.QuestionnaireFailureDialog
import shared.QuestionnaireRewardDialog
import shared.QuestionnaireViewModel
import shared.ResultEffect
import shared.ViewModelStoreHolder
import shared.resolveViewModel

class QuestionnaireRewardFragment : BaseFragment() {
    private val viewModel: QuestionnaireViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerProducer = {
            val storeOwner = requireActivity()
            ViewModelStoreHolder(storeOwner.viewModelStore, null)
        }
        val model = resolveViewModel(this, QuestionnaireViewModel::class, ownerProducer, null)
        if (model is BaseViewModel) {
            registerViewModel(model)
        }
        model
    }

    private val analyzer: QuestionnaireAnalyzer = get()

    @Composable
    fun QuestionnaireRewardScreen() {
        // No initial value is passed, so this is a StateFlow and its current value is read right
        // away.
        val completed = viewModel.getEventDataFlow()
            .collectAsState()

        // Show the reward dialog once the questionnaire is completed
        if (completed.value) {
            QuestionnaireRewardDialog(
                viewModel.getMaxTodosCount(),
                RewardDialogDismissAction(this),
            )
        }

        // The initial value null is kept until the first result arrives, so isSuccess stays null
        // and no result UI is drawn until then.
        val isSuccess = viewModel.getQuestionnaireResult()
            .collectAsState(null)
            .value?.isSuccess

        when (isSuccess) {
            true ->
                ResultEffect(SuccessResultAction(this))

            false -> {
                ResultEffect(FailureResultAction(this))
                QuestionnaireFailureDialog(
                    FailureDialogConfirmAction(this),
                    FailureDialogDismissAction(this),
                )
            }

            null -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The background is transparent so that only the dialogs draw visible content.
            setBackgroundColor(Color.TRANSPARENT)
            setContent {
                QuestionnaireRewardScreen()
            }
        }.also {
            // This tracks once for each view creation, whether or not any dialog ends up showing.
            analyzer.trackNeverShow()
        }
    }
}
