/*
 * Receives any error from the theme-apply stream in ThemePaymentViewModel, logs it with the
 * theme's gid and then calls the caller's errorCallBack.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThemeApplyErrorHandler<T> implements Consumer<Throwable> {

    public final ThemeEntity entity;

    public final Function0<Unit> errorCallBack;

    @Override
    public final void accept(Throwable th) {
        // The log line comes before the callback, so the failure is recorded even if the callback
        // throws.
        Logger.e(th, "Failed to apply theme (gid=" + this.entity.getGid() + ").");
        this.errorCallBack.invoke();
    }

    public ThemeApplyErrorHandler(ThemeEntity themeEntity, ThemePaymentViewModel viewModel, Function0<Unit> errorCallBack2) {
        this.entity = themeEntity;
        this.errorCallBack = errorCallBack2;
    }
}
