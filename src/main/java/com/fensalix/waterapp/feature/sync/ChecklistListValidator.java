/*
 * Passes a list of checklists through unchanged after a null check, so it can sit in an RxJava map
 * step without altering the stream.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

import java.util.List;

public final class ChecklistListValidator<T, R> implements Function<List<ChecklistEntity>, List<ChecklistEntity>> {
    public static final ChecklistListValidator INSTANCE = new ChecklistListValidator();

    @Override
    public final List<ChecklistEntity> apply(List<ChecklistEntity> it) {
        // A null list throws here.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
