/*
 * Runs the start screen of the daily review. onCreateView inflates the layout into a
 * view-lifecycle binding, and onViewCreated fills the two instruction lines with the view model's
 * start and end dates and wires the skip and start controls. Pressing start calls
 * viewModel.start(), and the fragment then reacts to viewModel.events: on success it navigates to
 * the review, otherwise it shows a dialog chosen by the result type. The binding must be assigned
 * in onCreateView before onViewCreated or applyTopInset read it.
 */
package com.fensalix.waterapp.feature.dailyreview

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.ActionOnlyNavDirections

import com.fensalix.waterapp.analytics.dailyreview.DailyReviewAnalyzer
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.core.base.launchInLifecycle
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.dailyreview.R as DailyReviewR
import com.fensalix.waterapp.feature.dailyreview.databinding.FragmentDailyReviewStartBinding
import com.fensalix.waterapp.ui.dialog.showDialog

import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

import common.AppTheme
import common.BaseViewModel
import common.DailyReviewEvent
import common.DailyReviewSync
import common.DailyReviewViewModel
import common.LocaleProvider
import common.formatDate
import common.formatShortDate
import common.safeNavigate

class DailyReviewStartFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView, so any read before that point, or outside the view's
     * lifetime, depends on what the viewLifecycle delegate does.
     */
    private var binding: FragmentDailyReviewStartBinding by viewLifecycle()

    /**
     * Uses NONE because the view model is only reached from lifecycle callbacks and click
     * listeners. The scope comes from this fragment, so the view model is shared across view
     * recreations of the same fragment.
     */
    private val viewModel: DailyReviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val model =
            getViewModel(
                qualifier = null,
                owner = { ViewModelOwner.from(this) },
                clazz = DailyReviewViewModel::class,
                parameters = null,
            )
        // Base view models are registered with the fragment
        if (model is BaseViewModel) {
            // The lazy block runs once, so a BaseViewModel is registered with the fragment a
            // single time, on the first access, which is the startDate read in onViewCreated.
            bindViewModel(model)
        }
        model
    }
    private val localeProvider: LocaleProvider by inject()
    private val analyzer: DailyReviewAnalyzer by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            FragmentDailyReviewStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Copies the delegated property once so the reads below reuse one instance instead of
        // going through the delegate each time.
        val binding = binding
        super.onViewCreated(view, savedInstanceState)

        binding.appBarCompose.setContent {
            AppTheme {
                StartContent(navigator = this)
            }
        }
        // Skipping finishes the whole host activity rather than popping back within the navigation
        // graph.
        binding.skipTxt.setOnClickListener { activity?.finish() }
        binding.startBtn.setOnClickListener { viewModel.start() }

        // OR-ing in the flag adds the underline and keeps every paint flag the view already has.
        binding.skipTxt.paintFlags =
            binding.skipTxt.paintFlags or
            Paint.UNDERLINE_TEXT_FLAG

        binding.step1InstructionTxt.text =
            getString(
                R.string.review_start_step1_title,
                viewModel.startDate.formatDate(requireContext(), localeProvider.locale),
            )
        binding.step2InstructionTxt.text =
            getString(
                R.string.review_start_step2_title,
                viewModel.endDate.formatDate(requireContext(), localeProvider.locale),
            )

        // Collection is tied to viewLifecycleOwner, not the fragment, so each new view gets its
        // own collector.
        viewModel.events
            .onEach { event ->
                when (event) {
                    is DailyReviewSync.Result.Success -> {
                        navController().safeNavigate(
                            ActionOnlyNavDirections(
                                DailyReviewR.id.actionToReview,
                            ),
                        )
                        // The start click is tracked only after a successful sync, not when the
                        // button is pressed.
                        eventTracker().track(DailyReviewEvent.Clicked.Start)
                    }
                    is DailyReviewSync.Result.Failure -> {
                        showDialog {
                            title = getString(R.string.error_title)
                            subtitle = null

                            // Only 401 and 403 get their own messages. For example, a 422, a 500
                            // or any other code falls to the generic unknown-problem text.
                            when (event.errorCode) {
                                401 -> message(getString(R.string.error_401_not_login), null)
                                403 -> message(getString(R.string.error_403_login_again), null)
                                else -> message(getString(R.string.error_422_unknown_problem), null)
                            }

                            // The empty action only closes the dialog and leaves the user here to
                            // retry, whereas the other dialogs finish the activity.
                            positiveButton({}, getString(R.string.common_btn_ok))
                        }
                    }

                    is DailyReviewSync.Result.DeviceConflict -> {
                        showDialog {
                            title = getString(R.string.warning_device_conflict_title)
                            subtitle = null

                            message(getString(R.string.warning_device_conflict_content), null)

                            positiveButton({ activity?.finish() }, getString(R.string.common_btn_ok))
                        }
                    }
                    is DailyReviewSync.Result.OutOfPeriod,
                    is DailyReviewSync.Result.Expired,
                    ->
                        showDialog {
                            title = getString(R.string.warning_review_expired_title)
                            subtitle = null

                            // Reads the range's current value when the dialog is built,
                            // destructuring it into a start and end date.
                            val (startDate, endDate) = viewModel.dateRange.value
                            val content =
                                getString(
                                    R.string.warning_review_expired_content,
                                    startDate.formatShortDate(localeProvider.currentLocale()),
                                    endDate.formatShortDate(localeProvider.currentLocale()),
                                )
                            message(
                                content,
                                null,
                            )

                            positiveButton({ activity?.finish() }, getString(R.string.common_btn_ok))
                        }
                }
            }.launchInLifecycle(viewLifecycleOwner)
    }

    /**
     * Moves the guideline down by the system inset so the content sits below the status area.
     */
    override fun applyTopInset(topPaddingPx: Int) {
        binding.topInsetGuideline.setGuidelineBegin(topPaddingPx)
    }
}
