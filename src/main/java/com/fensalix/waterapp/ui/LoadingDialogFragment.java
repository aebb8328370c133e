/*
 * The whole view is a single ProgressBar. dismissLoading is the way to close it, and it does
 * nothing when the fragment is not added.
 */
package com.fensalix.waterapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown over a screen while a request runs; it can't be dismissed by the user.
 */
public class LoadingDialogFragment extends DialogFragment {
    public LoadingDialogFragment() {
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    public void dismissLoading() {
        if (isAdded()) {
            // Allowing state loss lets the dismiss run even after the host has saved its state,
            // where a plain dismiss throws.
            dismissAllowingStateLoss();
        }
    }
}
