/*
 * Keeps only the unlocked character skins from a list and emits them as a Single, so the step can
 * be used where a Single-returning function is needed.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class UnlockedSkinsMapper<T, R> implements Function<List<CharacterSkinEntity>, Single<List<CharacterSkinEntity>>> {
    public static final UnlockedSkinsMapper INSTANCE = new UnlockedSkinsMapper();

    public UnlockedSkinsMapper() {
    }

    @Override
    public final Single<List<CharacterSkinEntity>> apply(List<CharacterSkinEntity> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return filterUnlocked(it);
    }

    private final Single<List<CharacterSkinEntity>> filterUnlocked(List<CharacterSkinEntity> it) {
        // Matches are copied into a new list in their original order, leaving the input untouched;
        // an empty input, or one with no unlocked skins, gives a Single of an empty list.
        Collection arrayList = new ArrayList();
        for (Object next : it) {
            if (((CharacterSkinEntity) next).isUnlocked()) {
                arrayList.add(next);
            }
        }
        return Single.just((List) arrayList);
    }
}
