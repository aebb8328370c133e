/*
 * Returns the given tag list unchanged after a null check, letting it serve as an identity map
 * step in an RxJava chain; null input throws.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

import java.util.List;

public final class TagListValidator<T, R> implements Function<List<TagEntity>, List<TagEntity>> {
    public static final TagListValidator INSTANCE = new TagListValidator();

    @Override
    public final List<TagEntity> apply(List<TagEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
