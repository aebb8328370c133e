/*
 * Shows a confirmation titled with the daily report setting. OK stores the report as enabled in
 * FeatureFlags. Cancel calls dialog.cancel, which reaches onCancel just as back or an outside tap
 * does. There the host's report switch is reset to the stored value without firing its listener,
 * so turning the report on holds only once confirmed.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fensalix.waterapp.china.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Opened when the user turns the daily report on: confirming it stores the setting, cancelling
 * turns the switch back.
 */
public final class CongratsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_daily_report)
                .setMessage(R.string.daily_report_congrats)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        FeatureFlags.getInstance(requireContext()).setReportEnabled(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    /** Cancel (or back) stores nothing: the report switch shows the stored value again. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The host activity must contain a SwitchButton with this id, or this line fails.
        SwitchButton report = requireActivity().findViewById(ViewIds.reportSw);
        report.setCheckedImmediatelyNoEvent(FeatureFlags.getInstance(requireContext()).isReportEnabled());
    }
}
