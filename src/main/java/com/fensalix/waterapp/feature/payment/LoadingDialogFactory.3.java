package com.fensalix.waterapp.feature.payment;

/**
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
        return new LoadingDialogFragment();
    }
}
