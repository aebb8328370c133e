/*
 * Runs the statistics screen: a card for today's progress, a character avatar and a bar chart of
 * completed tasks per week, month or year. onCreate wires the buttons and tabs, configures the
 * chart, then subscribes to three view-model streams that drive renderTodayProgress, renderChart
 * and the avatar. Tab and arrow clicks only call into the view model, which pushes new chart data
 * back through those observers. Analytics events are logged on period changes, share clicks,
 * destruction and, 300 ms after a fully finished day is rendered, once more.
 */
package com.fensalix.waterapp.feature.stats

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.google.android.material.tabs.TabLayout
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.feature.payment.Analytics
import com.fensalix.waterapp.feature.payment.ChartMarker
import com.fensalix.waterapp.feature.payment.FeatureFlags
import com.fensalix.waterapp.feature.payment.IndexAxisFormatter
import com.fensalix.waterapp.feature.payment.LocalizedActivity
import com.fensalix.waterapp.feature.payment.StatsViewModel as StatisticsViewModel
import com.fensalix.waterapp.feature.payment.StatsBarChartRenderer
import com.fensalix.waterapp.feature.payment.observeNonNull
import com.fensalix.waterapp.ui.CharacterView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_stats.*

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class StatisticsActivity : LocalizedActivity() {
    /**
     * Created on first access and obtained through ViewModelProviders, so the same instance is
     * kept across configuration changes of this activity.
     */
    private val viewModel: StatisticsViewModel by lazy { ViewModelProviders.of(this).get<StatisticsViewModel>(StatisticsViewModel::class.java) }

    // The first tab selection is made in code and is not logged.
    private var isSkipTabSelect = true

    /**
     * setupChart must run before bindViewModelObservers, because renderChart relies on the axes,
     * marker and renderer configured there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)
        setupListeners()
        setupChart()
        bindViewModelObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.log(Analytics.DrawerSlideEvent.forClose)
    }

    private fun bindViewModelObservers() {
        // Each emission reapplies the skin and puts the avatar back into its raising-hand pose.
        viewModel.taskStats.observeNonNull(this) {
            avatar.setCharacterSkin(it.entity)
            avatar.state = CharacterView.CharacterState.RaisingHand
        }

        viewModel.todayStats.observeNonNull(this) {
            renderTodayProgress(it)
        }

        viewModel.chartData.observeNonNull(this) {
            renderChart(it)
        }
    }

    private fun playTodayCardPulse() {
        // Scales the card from 1 to 1.05 and back to 1: a 500 ms pause, then a 333 ms pulse.
        val animator = ValueAnimator.ofFloat(1f, 1.05f, 1f)
        animator.addUpdateListener {
            // animatedValue is typed as Any, so it is turned into text and parsed back to a Float.
            val scale = it.animatedValue.toString().toFloat()
            todayCardLo.scaleX = scale
            todayCardLo.scaleY = scale
        }
        animator.startDelay = 500
        animator.duration = 333
        animator.start()
    }

    /**
     * Plays the finish animation now and, through the listener, again 10 seconds after each run
     * ends, so it keeps repeating while the screen is open.
     */
    private fun playFinishLottie() {
        todayFinishLottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // The timer result is kept in disposables so a pending replay can be dropped
                // together with the activity's other subscriptions.
                disposables.add(Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { todayFinishLottie.playAnimation() })
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        todayFinishLottie.playAnimation()
    }

    private fun setupChart() {
        val textColor = ContextCompat.getColor(this, R.color.text_gray)
        // Zoom is turned off, so only taps and drags reach the highlight logic below.
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.description = null
        val legend = chart.legend
        legend.isEnabled = false
        chart.extraTopOffset = 32f
        chart.extraBottomOffset = 16f
        chart.marker = ChartMarker()

        val matrix = chart.matrix
        // Wraps the library's default touch handling so that a value is highlighted on finger down
        // and cleared on finger up, showing the marker only while the bar is pressed.
        chart.onTouchListener = object : BarLineChartTouchListener(chart, matrix, 3f) {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val result = super.onTouch(v, event)

                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    performHighlight(chart.getHighlightByTouchPoint(event.x, event.y), event)
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    chart.highlightValue(null)
                }
                return result
            }
        }
        chart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

            override fun onChartSingleTapped(me: MotionEvent?) {}

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}

            // Clears any highlight left after a drag or other gesture ends.
            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                chart.highlightValue(null)
            }

            override fun onChartLongPressed(me: MotionEvent?) {}

            override fun onChartDoubleTapped(me: MotionEvent?) {}

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
            }

        }
        val xAxis = chart.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setGranularityEnabled(true)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.yOffset = 12f
        xAxis.textSize = 12f
        xAxis.textColor = textColor

        val yAxis = chart.axisLeft
        // The scale starts at zero with no bottom padding, so bars grow from the bottom edge.
        yAxis.axisMinimum = 0f
        yAxis.setDrawAxisLine(false)
        yAxis.xOffset = 14f
        yAxis.textSize = 12f
        yAxis.textColor = textColor
        yAxis.spaceBottom = 0f
        yAxis.gridColor = ContextCompat.getColor(this, R.color.chart_grid)
        yAxis.gridLineWidth = 1f
        // Forces exactly 6 evenly spaced labels; with the 0 to 10 range set in renderChart this
        // gives 0, 2, 4, 6, 8, 10.
        yAxis.setLabelCount(6, true)
        yAxis.valueFormatter = IndexAxisFormatter(0)

        val yAxisRight = chart.axisRight
        yAxisRight.isEnabled = false


        val animator = chart.animator
        val viewPortHandler = chart.viewPortHandler
        // A custom renderer replaces the default bar drawing and is built from the chart's own
        // animator and viewport.
        val renderer = StatsBarChartRenderer(chart, animator, viewPortHandler)
        chart.renderer = renderer
    }


    private fun setupListeners() {
        dismissIb.setOnClickListener {
            finish()
        }

        todayShareBtn.setOnClickListener(ShareClickListener)
        previousBtn.setOnClickListener {
            viewModel.movePrevious()
            Analytics.log(Analytics.ClickEvent.forChangePeriod)
        }
        nextBtn.setOnClickListener {
            viewModel.moveNext()
            Analytics.log(Analytics.ClickEvent.forChangePeriod)
        }

        // Tabs are added in week, month, year order, which the position switch in onTabReselected
        // depends on.
        for (intValue in arrayOf(R.string.common_unit_week, R.string.common_unit_month, R.string.common_unit_year)) {
            val t = tabLo.newTab()
            t.text = getString(intValue)
            tabLo.addTab(t)
        }
        tabLo.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // The flag is set just before the tab is chosen from code, so that first selection
                // is not logged as a user action.
                if (isSkipTabSelect) {
                    isSkipTabSelect = false
                } else {
                    Analytics.log(Analytics.ClickEvent.forChangePeriod)
                }
                (tab.view as View).background = ContextCompat.getDrawable(this@StatisticsActivity, R.color.white)
                when (tab.position) {
                    0 -> viewModel.selectWeek()
                    1 -> viewModel.selectMonth()
                    2 -> viewModel.selectYear()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.view as View).background = null
            }

            // Selection and reselection take the same path, so tapping the current tab logs again
            // and reloads the same period.
            override fun onTabSelected(tab: TabLayout.Tab) {
                onTabReselected(tab)
            }
        })
        isSkipTabSelect = true
        // Selects the week tab, which through the listener calls viewModel.selectWeek.
        tabLo.getTabAt(0)?.select()

        // When the content is taller than the scroll view, the stats block is pinned to the
        // visible height; the listener removes itself once it has done this, so it acts only once.
        scrollLo.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (v.height > 0) {
                    if (contentLo.height > v.height) {
                        val lp = statsLo.layoutParams
                        // For example, a 1000 px scroll view with 24 px top and bottom padding
                        // gives the stats block 952 px.
                        lp.height = v.height - v.paddingTop - v.paddingBottom
                        statsLo.layoutParams = lp
                        scrollLo.removeOnLayoutChangeListener(this)
                    }
                }
            }
        })
    }

    /**
     * Picks one of three card states: nothing planned, every task done, or partly done.
     */
    private fun renderTodayProgress(todayStats: StatisticsViewModel.TodayStats) {
        // With no tasks for today, the counts are hidden and a sentence is shown instead; sharing
        // is hidden but keeps its space.
        if (todayStats.total == 0) {
            todayStatsLo.visibility = View.GONE
            todaySentenceTxt.setText(R.string.statistics_view_encouragement)
            todaySentenceTxt.visibility = View.VISIBLE
            todayCardLo.setCardBackgroundColor(android.graphics.Color.WHITE)
            todayShareBtn.visibility = View.INVISIBLE
        } else if (todayStats.doneCount == todayStats.total) { // today is finished
            todayStatsLo.visibility = View.GONE
            todaySentenceTxt.setText(R.string.statistics_view_praise)
            todaySentenceTxt.visibility = View.VISIBLE
            todayCardLo.setCardBackgroundColor(android.graphics.Color.parseColor("#FFE194"))
            todayShareBtn.drawable.setTint(ContextCompat.getColor(this, R.color.colorAccent))
            todayShareBtn.visibility = View.VISIBLE

            // The stored time is compared by calendar date, so the pulse plays at most once a day;
            // with the default 0 the stored date is in 1970 and the first finished day always
            // pulses.
            val lastSeenMillis = preferenceManager.getLong("stats_today_animate_on", 0L)
            if (!DateTime.now().toLocalDate().isEqual(DateTime(lastSeenMillis).toLocalDate())) {
                playTodayCardPulse()
                preferenceManager.putLong("stats_today_animate_on", DateTime.now().millis)
            }
            // Runs on every finished render, even when the daily pulse is skipped.
            playFinishLottie()

            // Logs the visit event 300 ms later through TrackEventSubscriber.
            disposables.add(Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(TrackEventSubscriber))
        } else {
            todayStatsLo.visibility = View.VISIBLE
            todaySentenceTxt.visibility = View.GONE
            todayCardLo.setCardBackgroundColor(android.graphics.Color.WHITE)
            todayCompleteTxt.text = todayStats.doneCount.toString()
            // Together with the count this reads like "3 / 5".
            todayTotalTxt.text = " / ${todayStats.total}"
            todayShareBtn.drawable.setTint(android.graphics.Color.parseColor("#666666"))
            todayShareBtn.visibility = View.VISIBLE
        }
    }

    private fun renderChart(chartData: StatisticsViewModel.ChartData) {
        chartTitleTxt.text = chartData.title
        completeNumTxt.text = chartData.doneTaskCount.toString()

        // One x-axis label per entry, for example 7 for a week or 31 for a long month.
        chart.xAxis.labelCount = chartData.dataSet.values.size

        val today = DateTime.now()
        val firstDayOfWeek = FeatureFlags[this].firstDayOfWeek
        val dayOfWeekNames = Array(7) { "" }

        (1..7).map { i ->
            val dayOfWeek = (i + firstDayOfWeek - 1).rem(7)
            // Rotates the weekday names so index 0 is the first day of the week; with
            // firstDayOfWeek 7, i = 1 gives 7 rem 7 = 0, which maps to Joda's 7, Sunday, and i = 2
            // gives 1, Monday.
            dayOfWeekNames[i - 1] = DateTimeFormat.forPattern("EEE").print(today.withDayOfWeek(if (dayOfWeek == 0) 7 else dayOfWeek))
        }

        chart.xAxis.valueFormatter = XAxisValueFormatter(chartData, dayOfWeekNames)
        // Cleared before new data is set, so the maximum is worked out from the new values rather
        // than the previous period's.
        chart.axisLeft.resetAxisMaximum()

        chartData.dataSet.setDrawValues(false)
        val data = BarData(chartData.dataSet)
        data.barWidth = 0.36f
        chart.data = data
        chart.setFitBars(true)
        // Keeps at least a 0 to 10 scale, so a day with 2 tasks does not fill the whole chart
        // height.
        if (chart.axisLeft.axisMaximum < 10f) {
            chart.axisLeft.axisMaximum = 10f
        }
        chart.invalidate()
        // The chart is redrawn first, then the bars grow upward over 250 ms.
        chart.animateY(250, Easing.EasingOption.EaseOutCirc)
    }

    /**
     * A single shared instance used as the delayed visit logger; the timer value it receives is
     * ignored.
     */
    private object TrackEventSubscriber : Consumer<Long> {
        override fun accept(t: Long?) {
            Analytics.log(Analytics.ScreenEvent.forVisit)
        }
    }

    /**
     * A single shared click handler for the share button; it only logs an analytics event.
     */
    private object ShareClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.log(Analytics.ClickEvent.forChangePeriod)
        }
    }

    /**
     * Turns x values into labels for the chart's period type, with positions counted from 1.
     */
    private class XAxisValueFormatter constructor(private val chartData: StatisticsViewModel.ChartData, private val labels: Array<String>) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            val result: String = when (chartData.type) {
                StatisticsViewModel.Period.Week -> {
                    // Week positions 1 to 7 map to labels[0] to labels[6]; anything at or below 0
                    // or above 7 gets no label.
                    if (value <= 0 || value > 7) {
                        ""
                    } else {
                        labels[value.roundToInt() - 1]
                    }
                }
                StatisticsViewModel.Period.Month -> {
                    val round = value.roundToInt()
                    // Position 1 shows the start date as month/day, for example 3/1.
                    if (round == 1) {
                        DateTimeFormat.forPattern("M/d").print(chartData.from)
                    } else {
                        // Only four later ticks are labelled, chosen by month length; a 30-day
                        // month shows days 8, 15, 22 and 30.
                        val isShow: Boolean = when (chartData.dataSet.values.size) {
                            28 -> round == 7 || round == 14 || round == 21 || round == 28
                            29 -> round == 7 || round == 14 || round == 21 || round == 29
                            30 -> round == 8 || round == 15 || round == 22 || round == 30
                            31 -> round == 8 || round == 16 || round == 23 || round == 31
                            else -> false
                        }

                        if (isShow) {
                            DateTimeFormat.forPattern("d").print(chartData.from.withDayOfMonth(round))
                        } else {
                            ""
                        }
                    }
                }
                StatisticsViewModel.Period.Year -> {
                    // Year positions 1 to 12 are printed as the month number; only the month of
                    // the current date is changed, and only the month is printed.
                    if (value.roundToInt() <= 0 || value.roundToInt() > 12) {
                        ""
                    } else {
                        DateTimeFormat.forPattern("M").print(DateTime.now().withMonthOfYear(value.roundToInt()))
                    }
                }
            }
            return result
        }
    }
}
