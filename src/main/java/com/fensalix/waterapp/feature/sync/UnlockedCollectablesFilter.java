package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.sb2;
import com.fensalix.waterapp.feature.payment.xa2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only unlocked collectables, in input order, in a new list; the input list is never
 * modified. An empty input yields an empty list.
 */
public final class UnlockedCollectablesFilter<T, R> implements sb2<List<CollectableEntity>, xa2<List<CollectableEntity>>> {
    public static final UnlockedCollectablesFilter INSTANCE = new UnlockedCollectablesFilter();
    @Override
    public final xa2<List<CollectableEntity>> a(List<CollectableEntity> it) {
        fl2.b(it, "it");
        Iterable collectables = (Iterable) it;
        Collection unlocked = (Collection) (new ArrayList());
        Iterator iterator = collectables.iterator();

        Object element;
        while (iterator.hasNext()) {
            element = iterator.next();
            // Locked entries are dropped silently, not reported.
            if (((CollectableEntity) element).isUnlocked()) {
                unlocked.add(element);
            }
        }
        return xa2.a((List) ((List) unlocked));
    }
}
