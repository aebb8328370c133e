package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.ui.LoadingDialogFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new loading dialog on each call; the lazy holder in SignUpDialog calls it once.
 * Shared and stateless. Every invoke call returns a new LoadingDialogFragment.
 * Shared stateless factory. Each invoke creates a new LoadingDialogFragment, so every lazy holder
 * gets its own dialog.
 */
public final class LoadingDialogFactory extends Lambda<LoadingDialogFragment> implements Function0<LoadingDialogFragment> {
    public static final LoadingDialogFactory INSTANCE = new LoadingDialogFactory();

    public LoadingDialogFactory() {
        super(0);
    }

    @Override
    public final LoadingDialogFragment invoke() {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setCancelable(false);
        return dialog;
    }

    public static final LoadingDialogFactory instance = new LoadingDialogFactory();
}
