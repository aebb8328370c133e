/*
 * Shows the completed-task list as a Compose view, starting StatsAppWithBottomSheet at the
 * CompletedTaskList destination. Its view model is resolved lazily on first read, receives the
 * navigation argument from this fragment's bundle as a parameter, and is registered with the
 * fragment when it is a BaseViewModel. Back presses try to hide the bottom sheet state held by the
 * fragment.
 */
package com.fensalix.waterapp.feature.stats.overview.tasklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.analytics.stats.StatsAnalyzer
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.ui.compose.component.WaterDoBottomSheetValue
import common.AppTheme
import common.BaseViewModel
import common.CompletedTaskListFragmentArgs
import common.CompletedTaskListViewModel
import common.WaterDoBottomSheetState
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.ah
import o.vy6
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class CompletedTaskListFragment : BackAwareBaseFragment(false) {

    private val viewModel: CompletedTaskListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ah.q(
            this,
            CompletedTaskListViewModel::class,
            { vy6(viewModelStore, null) },
            { parametersOf(CompletedTaskListFragmentArgs.fromBundle(requireArguments()).argument) },
        )
        // Base view models are bound to this fragment once created.
        if (viewModel is BaseViewModel) {
            registerViewModel(viewModel)
        }
        viewModel
    }

    private val statsAnalyzer: StatsAnalyzer by inject()

    /**
     * Starts Hidden and lives as a fragment field, so onBackPressed can reach it.
     */
    private val bottomSheetState = WaterDoBottomSheetState(WaterDoBottomSheetValue.Hidden)
    private var scope: CoroutineScope? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    StatsAppWithBottomSheet(
                        startDestination = StatsScreen.CompletedTaskList.destinationName
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // hide runs in a coroutine launched only when scope is non-null; with a null scope this
        // method does nothing.
        scope?.launch { bottomSheetState.hide() }
    }
}
