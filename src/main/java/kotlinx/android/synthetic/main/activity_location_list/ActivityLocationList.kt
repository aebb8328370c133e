/*
 * The list screen's views, read through ViewIds ids by findViewById on every access, so calls
 * inside a loop repeat the lookup.
 */
package kotlinx.android.synthetic.main.activity_location_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.CoinTextView

// The views of activity_location_list that LocationListActivity uses.

val Activity.toolbar: Toolbar get() = findViewById(ViewIds.toolbar)
val Activity.coinTxt: CoinTextView get() = findViewById(ViewIds.coinTxt)
val Activity.locationRv: RecyclerView get() = findViewById(ViewIds.locationRv)
val Activity.ctaLo: View get() = findViewById(ViewIds.ctaLo)
/**
 * rootLo is typed ViewGroup, so callers can add or remove children without casting.
 */
val Activity.rootLo: ViewGroup get() = findViewById(ViewIds.rootLo)
