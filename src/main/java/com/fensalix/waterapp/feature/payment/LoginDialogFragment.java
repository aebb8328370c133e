/*
 * Builds the log-in form, hands the typed credentials to LoginViewModel and reacts to the LiveData
 * values it publishes. While a login is in progress, the view model's loading flag shows or hides
 * a loading dialog. Its result either closes this dialog or shows a notification naming the
 * failure. The forgotten-password link replaces this dialog with ForgetPasswordDialogFragment.
 */
package com.fensalix.waterapp.feature.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.ui.LoadingDialogFragment;

/**
 * The settings screen's log-in dialog: email and password go to LoginViewModel; a forgotten
 * password opens ForgetPasswordDialogFragment.
 */
public final class LoginDialogFragment extends BaseDialogFragment {
    /**
     * One loading dialog per login dialog, shown and hidden again each time the loading flag
     * changes.
     */
    private final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_login, container, false);
        // Scoped to this fragment, so the view model and its pending login outlive a re-created
        // view.
        final LoginViewModel viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        view.findViewById(ViewIds.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces in the password are part
                // of it.
                viewModel.login(((EditText) view.findViewById(ViewIds.emailEdt)).getText().toString().trim(),
                        ((EditText) view.findViewById(ViewIds.passwordEdt)).getText().toString());
            }
        });
        view.findViewById(ViewIds.forgetTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the parent fragment manager because this dialog is dismissed right
                // after.
                new ForgetPasswordDialogFragment().show(getParentFragmentManager(), null);
                dismiss();
            }
        });
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null value counts as not loading.
                if (Boolean.TRUE.equals(loading)) {
                    loadingDialog.show(getParentFragmentManager(), null);
                } else {
                    loadingDialog.dismissLoading();
                }
            }
        });
        viewModel.getResult().observe(this, new Observer<LoginViewModel.LoginStatus>() {
            @Override
            public void onChanged(LoginViewModel.LoginStatus status) {
                // Only these four statuses produce a reaction; any other value leaves the dialog
                // as it is.
                switch (status) {
                    case Success:
                        dismiss();
                        break;
                    case IncorrectPassword:
                        IconToast.companion.showNotification(requireContext(), R.string.error_403_wrong_password);
                        break;
                    case AccountNotFound:
                        IconToast.companion.showNotification(requireContext(), R.string.account_not_found);
                        break;
                    case ReceiptNotFound:
                        IconToast.companion.showNotification(requireContext(), R.string.account_receipt_not_found);
                        break;
                }
            }
        });
        return view;
    }
}
