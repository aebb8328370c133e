/*
 * Stateless supplier shared through INSTANCE whose invoke builds a new LoadingDialogFragment on
 * every call; AccountActivity wraps it in a lazy, so each activity builds only one.
 */
package com.fensalix.waterapp.feature.setting.account;

import kotlin.jvm.internal.Lambda;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class LoadingDialogProvider extends Lambda<LoadingDialogFragment> implements ValueSupplier<LoadingDialogFragment> {
    public static final LoadingDialogProvider INSTANCE = new LoadingDialogProvider();

    public LoadingDialogProvider() {
        super(0);
    }

    @Override
    public final LoadingDialogFragment invoke() {
        return new LoadingDialogFragment();
    }
}
