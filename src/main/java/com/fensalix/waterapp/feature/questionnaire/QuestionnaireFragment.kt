/*
 * Hosts the questionnaire entry screen in Compose: a cover page inside a modal bottom sheet. When
 * the view is created, it collects the view model's event flow, which navigates to the reward
 * screen on true. It also shows an intro dialog whose start, secondary and dismiss actions are
 * separate classes that receive this fragment. The view model is resolved against the activity's
 * ViewModelStore, the same owner that QuestionnaireRewardFragment uses. A back press hides the
 * sheet if it is showing, and otherwise calls the nav controller's q.
 */
package com.fensalix.waterapp.feature.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.ui.compose.component.WaterDoBottomSheetValue
import com.fensalix.waterapp.feature.questionnaire.analytics.QuestionnaireAnalyzer
import com.fensalix.waterapp.ui.dialog.showDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import shared.AppThemeProvider
import shared.BaseViewModel
import shared.QuestionnaireViewModel
import shared.ViewModelStoreHolder
import shared.WaterDoBottomSheetState
import shared.resolveViewModel

class QuestionnaireFragment :
    BackAwareBaseFragment(false) {
    /**
     * The scope is captured from composition so that onBackPressed, which runs outside Compose,
     * can launch the suspending hide. It stays null until the content is first composed, and in
     * that case the launch is skipped.
     */
    private var scope: CoroutineScope? = null
    /**
     * NONE is used because the value is only touched from the main thread. The first access
     * resolves the model and registers it with the base fragment when it is a BaseViewModel.
     */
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
    private val bottomSheetState = WaterDoBottomSheetState(WaterDoBottomSheetValue.Hidden)

    @Composable
    fun QuestionnaireScaffoldContent() {
        // rememberCoroutineScope returns the same remembered scope on each recomposition, so
        // reassigning the field here is harmless.
        scope = rememberCoroutineScope()

        WaterDoModalBottomSheet(
            sheetContent = {
                QuestionnaireBottomSheet.SheetContent(
                    {
                        viewModel.sendQuestionnaireDataFlow(2)
                        navController().q()
                    },
                )
            },
            shouldDismissOnBackPress = true,
            sheetState = bottomSheetState,
            title = "",
            content = {
                QuestionnaireCoverPage(
                    {
                        viewModel.sendQuestionnaireDataFlow(0)
                    },
                )
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppThemeProvider {
                    QuestionnaireScaffoldContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigate to the reward screen whenever the view model emits true
        viewScope().launch {
            // Collection runs in viewScope, so navigation is only attempted while the view exists.
            // Each true emission triggers a navigation.
            viewModel.getEventDataFlow().collect(RewardNavigationCollector(this@QuestionnaireFragment))
        }
        // Show dialog
        showDialog {
            setImage(R.drawable.dialog_questionnaire)
            title = getString(R.string.questionnaire_1_dialog_title)
            content = null
            setMessage(
                getString(
                    R.string.questionnaire_3_dialog_content,
                    viewModel.getMaxTodosCount(),
                ),
                requireContext().getColor(R.color.token_color_blackAlpha_600),
            )
            val start = getString(R.string.common_btn_start)
            setPrimaryButton(StartQuestionnaireAction(this@QuestionnaireFragment, this), start)
            val menuText = getString(R.string.questionnaire_dialog_btn2)
            val color = requireContext().getColor(R.color.token_color_blackAlpha_400)
            val menuAction = DialogSecondaryAction(this@QuestionnaireFragment)
            // The this qualifier is needed because the local vals share the dialog properties'
            // names.
            this.menuText = menuText
            menuTextColor = color
            this.menuAction = menuAction
            val dismissAction = DialogDismissAction(this@QuestionnaireFragment)
            isDismissible = true
            this.dismissAction = dismissAction
        }
        // This tracks right after the dialog is requested, whichever button the user later picks.
        analyzer.trackDismiss()
    }

    override fun onBackPressed() {
        // The sheet is checked first, so a back press closes an open sheet rather than leaving the
        // screen.
        if (bottomSheetState.currentValue != WaterDoBottomSheetValue.Hidden) {
            scope?.launch {
                bottomSheetState.hide()
            }
        } else {
            navController().q()
        }
    }
}
