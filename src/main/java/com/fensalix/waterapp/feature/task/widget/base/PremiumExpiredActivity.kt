/*
 * Shows a dialog saying a paid plan has expired. It has one button with no listener and a second
 * whose click goes to GoPremiumClickListener, and dismissal is handed to
 * PremiumExpiredDismissListener.
 */
package com.fensalix.waterapp.feature.task.widget.base

import android.os.Bundle
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.ui.dialog.showDialog
import common.BaseWidgetActivity

class PremiumExpiredActivity : BaseWidgetActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialog(this) {
            title = getString(R.string.dialog_pay_expired_title)
            subtitle = null
            message(getString(R.string.dialog_pay_expired_content), null)
            button(null, getString(R.string.common_btn_getit))
            button(
                GoPremiumClickListener(
                    this@PremiumExpiredActivity
                ),
                getString(R.string.dialog_go_premium_btn)
            )
            // With cancelable off, back presses and outside taps do not close the dialog.
            cancelable = false
            onCancel = null
            onDismiss = PremiumExpiredDismissListener(
                this@PremiumExpiredActivity
            )
        }
    }
}
