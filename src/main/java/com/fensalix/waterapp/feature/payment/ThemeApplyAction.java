/*
 * Runs when the theme-apply stream in ThemePaymentViewModel completes. It records the theme as the
 * current one by passing the app, the database and the entity's gid to
 * GamePropertyManager.setTheme.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import io.reactivex.functions.Action;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThemeApplyAction implements Action {

    public final ThemeEntity entity;

    public final ThemePaymentViewModel viewModel;

    /**
     * The stream is observed on the main thread, so this runs there.
     */
    @Override
    public final void run() {
        GamePropertyManager.INSTANCE.setTheme(this.viewModel.getApp(), this.viewModel.getDatabase(), this.entity.getGid());
    }

    public ThemeApplyAction(ThemeEntity themeEntity, ThemePaymentViewModel viewModel, Function0<Unit> errorCallBack) {
        this.entity = themeEntity;
        this.viewModel = viewModel;
    }
}
