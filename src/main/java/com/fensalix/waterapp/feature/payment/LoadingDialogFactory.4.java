package com.fensalix.waterapp.feature.payment;

public final class LoadingDialogFactory extends gl2<LoadingDialogFragment> implements tk2<LoadingDialogFragment> {
    public static final LoadingDialogFactory INSTANCE;

    @Override
    public final LoadingDialogFragment invoke() {
        return new LoadingDialogFragment();
    }

    public LoadingDialogFactory() {
        super(0);
    }

    static {
        INSTANCE = new LoadingDialogFactory();
    }

}
