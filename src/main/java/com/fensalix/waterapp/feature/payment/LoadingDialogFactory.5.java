package com.fensalix.waterapp.feature.payment;

public final class LoadingDialogFactory extends gl2<LoadingDialogFragment> implements ValueSupplier<LoadingDialogFragment> {

    @Override
    public final LoadingDialogFragment invoke() {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.a(false);
        return dialog;
    }

    public LoadingDialogFactory() {
        super(0);
    }

    public static final LoadingDialogFactory instance = new LoadingDialogFactory();
}
