package com.fensalix.waterapp.feature.payment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fensalix.waterapp.china.R;

/**
 * Opened when the user turns the daily report on: confirming it stores the setting.
 */
public final class CongratsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_daily_report)
                .setMessage(R.string.daily_report_congrats)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        FeatureFlags.getInstance(requireContext()).setReportEnabled(true))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
