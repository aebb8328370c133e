/*
 * Keeps only the unlocked collectables from a list and emits them as a Single. It builds a new
 * list, so the input list is left untouched.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UnlockedCollectablesFilter<T, R> implements Function<List<CollectableEntity>, Single<List<CollectableEntity>>> {
    public static final UnlockedCollectablesFilter INSTANCE = new UnlockedCollectablesFilter();
    @Override
    public final Single<List<CollectableEntity>> apply(List<CollectableEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Iterable collectables = (Iterable) it;
        Collection unlocked = (Collection) (new ArrayList());
        Iterator iterator = collectables.iterator();

        Object element;
        // Order is preserved: with A unlocked, B locked and C unlocked, the result is A then C; an
        // empty or all-locked input yields an empty list.
        while (iterator.hasNext()) {
            element = iterator.next();
            if (((CollectableEntity) element).isUnlocked()) {
                unlocked.add(element);
            }
        }
        return Single.just((List) ((List) unlocked));
    }
}
