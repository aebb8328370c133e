/*
 * Decides whether a theme's asset files must be fetched before the theme is applied. Given true
 * from the file check, it completes at once. Given false, it loads the full theme list from the
 * API, picks the entry whose gid matches the entity and downloads that theme's assets, completing
 * when the download does.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import com.fensalix.waterapp.api.model.ThemeRestModel;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeApplyFunction<T, R> implements Function<Boolean, CompletableSource> {

    public final ThemeEntity entity;

    public final ThemePaymentViewModel viewModel;

    @Override
    public final CompletableSource apply(Boolean isSatisfied) {
        Intrinsics.checkNotNullParameter(isSatisfied, "isSatisfied");

        return isSatisfied ? Completable.complete() : this.viewModel.getRetrofitClient().getApiService().getAllThemes().flatMapCompletable(new Function<List<ThemeRestModel>, Completable>() {
            @Override
            public final Completable apply(List<ThemeRestModel> it) {
                Intrinsics.checkNotNullParameter(it, "it");

                ContentDownloader downloader = ContentDownloader.INSTANCE;
                Application application = ThemeApplyFunction.this.viewModel.getApp();
                ThemeRestModel restModel = null;
                // The first model with a matching gid wins; any later duplicates are never looked
                // at.
                for (ThemeRestModel model : it) {
                    if (model.getGid() == ThemeApplyFunction.this.entity.getGid()) {
                        restModel = model;
                        break;
                    }
                }

                // An empty list or a missing gid ends here. The exception becomes the stream's
                // error and reaches ThemeApplyErrorHandler.
                if (restModel == null) {
                    throw new IllegalArgumentException("Theme (gid = " + ThemeApplyFunction.this.entity.getGid() + ") is not found.");
                }

                ThemeEntity entity = ThemeApplyFunction.this.entity;
                Intrinsics.checkNotNullExpressionValue(entity, "themeEntity");
                // ignoreElement keeps only the download's completion or error, since nothing
                // downstream uses its result.
                return downloader.downloadThemeAssets(application, restModel, entity, false).ignoreElement();
            }
        });
    }

    public ThemeApplyFunction(ThemeEntity themeEntity, ThemePaymentViewModel viewModel, Function0<Unit> errorCallBack) {
        this.entity = themeEntity;
        this.viewModel = viewModel;
    }
}
