/*
 * Inflates the email dialog and pre-fills the address from the stored user email. Change passes
 * the trimmed address and the untrimmed password to ChangeEmailViewModel. The fragment observes
 * the model's state: Loading shows a loading dialog through the parent fragment manager, and every
 * other state hides it first. Success closes this dialog, and Error shows a toast chosen by its
 * code.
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
 * The account screen's email dialog: the new address and the password that confirms it.
 */
public final class EmailEditFragment extends BaseDialogFragment {
    /**
     * One instance for the fragment's life, shown again on each Loading.
     */
    private final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_changeemail, container, false);
        // Scoped to this fragment, so its state outlives a configuration change but not the
        // fragment.
        final ChangeEmailViewModel viewModel = ViewModelProviders.of(this).get(ChangeEmailViewModel.class);
        ((EditText) view.findViewById(ViewIds.emailEdt)).setText(new PreferenceManager(inflater.getContext()).getString(PreferenceManager.KEY_USER_EMAIL, ""));
        view.findViewById(ViewIds.changeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is trimmed; spaces in the password are kept.
                viewModel.changeEmail(((EditText) view.findViewById(ViewIds.emailEdt)).getText().toString().trim(),
                        ((EditText) view.findViewById(ViewIds.passwordEdt)).getText().toString());
            }
        });
        view.findViewById(ViewIds.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewModel.getState().observe(this, new Observer<ChangeEmailViewModel.State>() {
            @Override
            public void onChanged(ChangeEmailViewModel.State state) {
                if (state instanceof ChangeEmailViewModel.State.Loading) {
                    loadingDialog.show(getParentFragmentManager(), null);
                    return;
                }
                loadingDialog.dismissLoading();
                if (state instanceof ChangeEmailViewModel.State.Success) {
                    dismiss();
                } else if (state instanceof ChangeEmailViewModel.State.Error) {
                    int code = ((ChangeEmailViewModel.State.Error) state).getCode();
                    // 403 means a wrong password and 422 an invalid address; any other code is
                    // shown as text inside a generic message.
                    if (code == 403) {
                        IconToast.companion.showNotification(requireContext(), R.string.error_403_wrong_password);
                    } else if (code == 422) {
                        IconToast.companion.showNotification(requireContext(), R.string.account_invalid_email);
                    } else {
                        IconToast.companion.showNotification(requireContext(), R.string.error_422_unknown_problem, String.valueOf(code));
                    }
                }
            }
        });
        return view;
    }
}
