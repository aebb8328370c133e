/*
 * Passes a list of character skin entities through unchanged, as an RxJava mapping function whose
 * shared INSTANCE can be reused by any stream.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SkinListIdentity<T, R> implements Function<List<CharacterSkinEntity>, List<CharacterSkinEntity>> {
    public static final SkinListIdentity INSTANCE = new SkinListIdentity();

    public SkinListIdentity() {
    }

    @Override
    public final List<CharacterSkinEntity> apply(List<CharacterSkinEntity> it) {
        // A null list fails here with an exception instead of being passed on; any other list,
        // even an empty one, comes back as the same object.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return keepSkins(it);
    }

    private final List<CharacterSkinEntity> keepSkins(List<CharacterSkinEntity> it) {
        return it;
    }
}
