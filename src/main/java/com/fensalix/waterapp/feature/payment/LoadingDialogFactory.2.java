package com.fensalix.waterapp.feature.payment;

/**
 * Shared and stateless. Every invoke call returns a new LoadingDialogFragment.
 */
public final class LoadingDialogFactory extends gl2<LoadingDialogFragment> implements tk2<LoadingDialogFragment> {
    public static final LoadingDialogFactory INSTANCE = new LoadingDialogFactory();

    public LoadingDialogFactory() {
        super(0);
    }

    @Override
    public final LoadingDialogFragment invoke() {
        return new LoadingDialogFragment();
    }
}
