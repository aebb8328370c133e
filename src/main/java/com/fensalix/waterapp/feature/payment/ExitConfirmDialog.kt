/*
 * Builds an alert with the overdue message; confirm invokes onConfirm if it is set, and cancel
 * just closes. onConfirm is a plain property, not a fragment argument, so it must be set on each
 * instance shown.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.fensalix.waterapp.china.R

/**
 * Tells that the task opened from its reminder is overdue; confirming runs onConfirm.
 */
class ExitConfirmDialog : BaseDialogFragment() {
    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.main_water_ball_expired_date)
            .setPositiveButton(R.string.common_btn_confirm) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.common_btn_cancel, null)
            .create()
}
