/*
 * Hands back the same Single of a tag after a null check, without subscribing to it or changing
 * what it emits, so it fits an identity map step.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class TagResultValidator<T, R> implements Function<Single<TagEntity>, Single<TagEntity>> {
    public static final TagResultValidator INSTANCE = new TagResultValidator();

    @Override
    public final Single<TagEntity> apply(Single<TagEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
