/*
 * Extension properties on Dialog that find the payment method choices by their ViewIds ids in the
 * dialog's own window, afresh on every read.
 */
package kotlinx.android.synthetic.main.view_payment

import android.app.Dialog
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.TextImageView

// The views of view_payment that PremiumActivity.PaymentMethodDialog uses, found in the dialog.

val Dialog.alipayTiv: TextImageView get() = findViewById(ViewIds.alipayTiv)
val Dialog.wxTiv: TextImageView get() = findViewById(ViewIds.wxTiv)
