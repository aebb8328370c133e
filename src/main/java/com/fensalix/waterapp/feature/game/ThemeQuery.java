/*
 * Looks up one theme row by gid through the theme DAO, as the first step of loadTheme.
 */
package com.fensalix.waterapp.feature.game;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

final class ThemeQuery implements Function {
    private final WaterDoDatabase database;

    @Override
    public Object apply(Object it) {
        // The untyped bridge casts its input to Long before delegating.
        return apply((Long) it);
    }

    public final Single<ThemeEntity> apply(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Whether a gid with no row errors or emits is up to the DAO query.
        return database.getThemeDao().findThemeByGid(it.longValue());
    }

    public ThemeQuery(WaterDoDatabase database) {
        this.database = database;
    }
}
