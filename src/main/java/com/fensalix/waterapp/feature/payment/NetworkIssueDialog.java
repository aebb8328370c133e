/*
 * Shows one plain alert saying the network failed, with an OK button.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fensalix.waterapp.china.R;

/**
 * Tells the user that the server could not be reached.
 */
public final class NetworkIssueDialog extends DialogFragment {
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // With a null listener, OK only closes the dialog.
      return new AlertDialog.Builder(requireContext()).setMessage(R.string.network_error)
              .setPositiveButton(R.string.common_btn_ok, null).create();
   }
}
