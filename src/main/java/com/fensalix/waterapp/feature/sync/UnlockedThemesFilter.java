/*
 * Builds a new list holding just the unlocked themes, in input order, and emits it as a Single;
 * the input list is not modified.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UnlockedThemesFilter<T, R> implements Function<List<ThemeEntity>, Single<List<ThemeEntity>>> {
    public static final UnlockedThemesFilter INSTANCE = new UnlockedThemesFilter();
    @Override
    public final Single<List<ThemeEntity>> apply(List<ThemeEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Iterable themes = (Iterable) it;
        Collection unlocked = (Collection) (new ArrayList());
        Iterator iterator = themes.iterator();

        Object element;
        while (iterator.hasNext()) {
            element = iterator.next();
            // An empty input, or one with no unlocked theme, still emits an empty list rather than
            // an error.
            if (((ThemeEntity) element).isUnlocked()) {
                unlocked.add(element);
            }
        }
        return Single.just((List) ((List) unlocked));
    }
}
