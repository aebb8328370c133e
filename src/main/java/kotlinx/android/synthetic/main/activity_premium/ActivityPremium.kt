/*
 * Each property reads its view fresh by a ViewIds id on every access. Each is typed for its use:
 * text views for the notice, price and receipt, and a Button for unlocking.
 */
package kotlinx.android.synthetic.main.activity_premium

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.fensalix.waterapp.feature.payment.ViewIds

// The views of activity_premium that PremiumActivity uses, found in the activity.

val Activity.noticeTxt: TextView get() = findViewById(ViewIds.noticeTxt)
val Activity.unlockBtn: Button get() = findViewById(ViewIds.unlockBtn)
val Activity.restoreTxt: TextView get() = findViewById(ViewIds.restoreTxt)
val Activity.priceTxt: TextView get() = findViewById(ViewIds.priceTxt)
val Activity.receiptTxt: TextView get() = findViewById(ViewIds.receiptTxt)
