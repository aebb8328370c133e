/*
 * Passes a list of character models through unchanged, as an RxJava mapping function whose shared
 * INSTANCE can be reused by any stream.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.api.model.CharacterRestModel;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CharacterListIdentity<T, R> implements Function<List<CharacterRestModel>, List<CharacterRestModel>> {
    public static final CharacterListIdentity INSTANCE = new CharacterListIdentity();

    public CharacterListIdentity() {
    }

    @Override
    public final List<CharacterRestModel> apply(List<CharacterRestModel> it) {
        // A null list fails here with an exception instead of being passed on; any other list,
        // even an empty one, comes back as the same object.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return keepCharacters(it);
    }

    private final List<CharacterRestModel> keepCharacters(List<CharacterRestModel> it) {
        return it;
    }
}
