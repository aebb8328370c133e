/*
 * Extension properties on Activity that find the statistics screen's views by the ids held in
 * ViewIds, so calling code can name a view as if it were a member. Every read runs findViewById
 * again on the activity's window and caches nothing. A read before setContentView, or in an
 * activity showing another layout, therefore finds nothing.
 */
package kotlinx.android.synthetic.main.activity_stats

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.CharacterView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout

// The views of activity_stats that StatisticsActivity uses.

val Activity.avatar: CharacterView get() = findViewById(ViewIds.avatar)
val Activity.todayCardLo: CardView get() = findViewById(ViewIds.todayCardLo)
val Activity.todayFinishLottie: LottieAnimationView get() = findViewById(ViewIds.todayFinishLottie)
/**
 * The declared type is non-null while findViewById returns a platform type. A view that is absent
 * therefore fails at this read instead of handing back null, and a view of another class fails the
 * cast.
 */
val Activity.chart: BarChart get() = findViewById(ViewIds.chart)
val Activity.dismissIb: ImageButton get() = findViewById(ViewIds.dismissIb)
val Activity.todayShareBtn: ImageButton get() = findViewById(ViewIds.todayShareBtn)
val Activity.previousBtn: View get() = findViewById(ViewIds.previousBtn)
val Activity.nextBtn: View get() = findViewById(ViewIds.nextBtn)
val Activity.tabLo: TabLayout get() = findViewById(ViewIds.tabLo)
val Activity.scrollLo: View get() = findViewById(ViewIds.scrollLo)
val Activity.contentLo: View get() = findViewById(ViewIds.contentLo)
val Activity.statsLo: View get() = findViewById(ViewIds.statsLo)
val Activity.todayStatsLo: View get() = findViewById(ViewIds.todayStatsLo)
val Activity.todaySentenceTxt: TextView get() = findViewById(ViewIds.todaySentenceTxt)
val Activity.todayCompleteTxt: TextView get() = findViewById(ViewIds.todayCompleteTxt)
val Activity.todayTotalTxt: TextView get() = findViewById(ViewIds.todayTotalTxt)
val Activity.chartTitleTxt: TextView get() = findViewById(ViewIds.chartTitleTxt)
val Activity.completeNumTxt: TextView get() = findViewById(ViewIds.completeNumTxt)
