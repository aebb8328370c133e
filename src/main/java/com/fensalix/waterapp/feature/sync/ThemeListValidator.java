/*
 * Returns the given theme list unchanged after a null check, serving as an identity step in an
 * RxJava map; a null list throws.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

import java.util.List;

public final class ThemeListValidator<T, R> implements Function<List<ThemeEntity>, List<ThemeEntity>> {
    public static final ThemeListValidator INSTANCE = new ThemeListValidator();

    @Override
    public final List<ThemeEntity> apply(List<ThemeEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
