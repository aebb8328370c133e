package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.xa2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only unlocked themes in a new list, preserving input order; the input is never modified
 * and empty input gives empty output.
 */
public final class UnlockedThemesFilter<T, R> implements sb2<List<ThemeEntity>, xa2<List<ThemeEntity>>> {
    public static final UnlockedThemesFilter INSTANCE = new UnlockedThemesFilter();
    @Override
    public final xa2<List<ThemeEntity>> a(List<ThemeEntity> it) {
        fl2.b(it, "it");
        Iterable themes = (Iterable) it;
        Collection unlocked = (Collection) (new ArrayList());
        Iterator iterator = themes.iterator();

        Object element;
        while (iterator.hasNext()) {
            element = iterator.next();
            // Locked themes are dropped silently.
            if (((ThemeEntity) element).isUnlocked()) {
                unlocked.add(element);
            }
        }
        return xa2.a((List) ((List) unlocked));
    }
}
