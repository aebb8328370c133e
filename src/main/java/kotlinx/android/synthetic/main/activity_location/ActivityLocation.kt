/*
 * Top-level extension properties give an Activity typed access to the location screen's views
 * through the ids in ViewIds. Each read calls findViewById again, so nothing is cached. A result
 * is only valid after setContentView has inflated the layout.
 */
package kotlinx.android.synthetic.main.activity_location

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.CoinTextView
import com.fensalix.waterapp.ui.atlas.AtlasFrameView

// The views of activity_location that LocationActivity uses.

val Activity.toolbar: Toolbar get() = findViewById(ViewIds.toolbar)
/**
 * toolbar and coinTxt are also declared in the activity_location_list package, so a file importing
 * both packages must choose one of each.
 */
val Activity.coinTxt: CoinTextView get() = findViewById(ViewIds.coinTxt)
/**
 * Typed as AtlasFrameView, so callers reach its frame methods without a cast; a view of another
 * class under this id throws ClassCastException on read.
 */
val Activity.locationAf: AtlasFrameView get() = findViewById(ViewIds.locationAf)
val Activity.locationBannerIv: ImageView get() = findViewById(ViewIds.locationBannerIv)
val Activity.locationNameTxt: TextView get() = findViewById(ViewIds.locationNameTxt)
val Activity.locationDescriptionTxt: TextView get() = findViewById(ViewIds.locationDescriptionTxt)
val Activity.previewAf: AtlasFrameView get() = findViewById(ViewIds.previewAf)
val Activity.previewLo: View get() = findViewById(ViewIds.previewLo)
/**
 * applyBtn, applyTxt, lockedTxt, previewLo, scrollLo and objectLo are plain Views, giving callers
 * only the base View API.
 */
val Activity.applyBtn: View get() = findViewById(ViewIds.applyBtn)
val Activity.applyTxt: View get() = findViewById(ViewIds.applyTxt)
val Activity.lockedTxt: View get() = findViewById(ViewIds.lockedTxt)
val Activity.characterRv: RecyclerView get() = findViewById(ViewIds.characterRv)
val Activity.collectableRv: RecyclerView get() = findViewById(ViewIds.collectableRv)
val Activity.characterSectionTxt: TextView get() = findViewById(ViewIds.characterSectionTxt)
val Activity.collectableSectionTxt: TextView get() = findViewById(ViewIds.collectableSectionTxt)
val Activity.progress: ProgressBar get() = findViewById(ViewIds.progress)
val Activity.progressNumeratorTxt: TextView get() = findViewById(ViewIds.progressNumeratorTxt)
val Activity.progressDenominatorTxt: TextView get() = findViewById(ViewIds.progressDenominatorTxt)
val Activity.transitionCardLo: CardView get() = findViewById(ViewIds.transitionCardLo)
val Activity.locationLo: CardView get() = findViewById(ViewIds.locationLo)
val Activity.scrollLo: View get() = findViewById(ViewIds.scrollLo)
val Activity.objectLo: View get() = findViewById(ViewIds.objectLo)
val Activity.locationRootLo: ViewGroup get() = findViewById(ViewIds.locationRootLo)
