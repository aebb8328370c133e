/*
 * Passes a list of checklist entities through unchanged, as an RxJava mapping function whose
 * shared INSTANCE can be reused by any stream.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChecklistListIdentity<T, R> implements Function<List<ChecklistEntity>, List<ChecklistEntity>> {
    public static final ChecklistListIdentity INSTANCE = new ChecklistListIdentity();

    public ChecklistListIdentity() {
    }

    @Override
    public final List<ChecklistEntity> apply(List<ChecklistEntity> it) {
        // A null list fails here with an exception instead of being passed on; any other list,
        // even an empty one, comes back as the same object.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return keepChecklists(it);
    }

    private final List<ChecklistEntity> keepChecklists(List<ChecklistEntity> it) {
        return it;
    }
}
