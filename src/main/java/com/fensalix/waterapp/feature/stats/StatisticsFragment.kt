/*
 * Hosts the statistics screen as a Compose view and passes three view models and an injected stats
 * analyzer to StatisticsPage. Each view model is fetched through ah.q against this fragment's
 * viewModelStore. It is registered with the fragment only when it is a BaseViewModel. Because the
 * delegates are lazy, fetching and registration happen when the composition first reads them.
 */
package com.fensalix.waterapp.feature.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.analytics.stats.StatsAnalyzer
import com.fensalix.waterapp.core.base.BaseFragment
import common.AppTheme
import common.BaseViewModel
import common.ScreenEffect
import common.StatisticsViewModel
import common.StatsHistoryViewModel
import common.StatsOverviewViewModel
import kotlin.LazyThreadSafetyMode
import o.ah
import o.vy6
import org.koin.android.ext.android.inject

internal class StatisticsFragment : BaseFragment() {

    /**
     * NONE skips locking, so the first read must come from a single thread; once the block
     * returns, later reads reuse that view model without registering again.
     */
    private val firstViewModel: StatisticsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ah.q(this, StatisticsViewModel::class, { vy6(viewModelStore, null) }, null)
        // Base view models are bound to this fragment once created.
        if (viewModel is BaseViewModel) {
            registerViewModel(viewModel)
        }
        viewModel
    }
    private val secondViewModel: StatsOverviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ah.q(this, StatsOverviewViewModel::class, { vy6(viewModelStore, null) }, null)
        if (viewModel is BaseViewModel) {
            registerViewModel(viewModel)
        }
        viewModel
    }
    private val thirdViewModel: StatsHistoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val viewModel = ah.q(this, StatsHistoryViewModel::class, { vy6(viewModelStore, null) }, null)
        if (viewModel is BaseViewModel) {
            registerViewModel(viewModel)
        }
        viewModel
    }

    private val statsAnalyzer: StatsAnalyzer by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // ScreenEffect sits outside AppTheme, so anything AppTheme provides does not reach
                // it.
                ScreenEffect()
                AppTheme {
                    StatisticsPage(
                        firstViewModel,
                        secondViewModel,
                        thirdViewModel,
                        statsAnalyzer,
                    )
                }
            }
        }
    }
}
