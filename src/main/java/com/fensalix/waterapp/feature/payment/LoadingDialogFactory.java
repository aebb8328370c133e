package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.ui.LoadingDialogFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new loading dialog on each call; the lazy holder in SignUpDialog calls it once.
 */
public final class LoadingDialogFactory extends Lambda<LoadingDialogFragment> implements Function0<LoadingDialogFragment> {
    public static final LoadingDialogFactory INSTANCE = new LoadingDialogFactory();

    public LoadingDialogFactory() {
        super(0);
    }

    @Override
    public final LoadingDialogFragment invoke() {
        return new LoadingDialogFragment();
    }
}
