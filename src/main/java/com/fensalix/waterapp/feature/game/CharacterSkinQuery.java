/*
 * Finds the character skin whose gid matches the given value, for the restoreState chain that
 * starts from the stored skin gid. It reads every skin through the DAO and scans the list in
 * memory.
 */
package com.fensalix.waterapp.feature.game;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

import java.util.NoSuchElementException;

final class CharacterSkinQuery implements Function {
    private final WaterDoDatabase database;

    @Override
    public Object apply(Object it) {
        // The untyped bridge casts its argument to Long, so any other input type fails with
        // ClassCastException.
        return apply((Long) it);
    }

    public final Single<CharacterSkinEntity> apply(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookup is a linear scan over all rows, and the first skin with a matching gid wins.
        return this.database.getCharacterSkinDao().getAll().map(skins -> {
            for (CharacterSkinEntity skin : skins) {
                if (skin.getGid() == it) {
                    return skin;
                }
            }
            // An empty table or an unknown gid fails the Single, and SkinErrorIgnorer in
            // restoreState swallows that error.
            throw new NoSuchElementException("No character skin with gid " + it);
        });
    }

    CharacterSkinQuery(WaterDoDatabase database) {
        this.database = database;
    }
}
