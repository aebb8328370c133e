/*
 * Passes a list of collectables through unchanged after checking it is not null, fitting an RxJava
 * map step that needs no transformation.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

import java.util.List;

public final class CollectableListValidator<T, R> implements Function<List<CollectableEntity>, List<CollectableEntity>> {
    public static final CollectableListValidator INSTANCE = new CollectableListValidator();

    @Override
    public final List<CollectableEntity> apply(List<CollectableEntity> it) {
        // Null input throws here.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
