/*
 * Turns a character skin loaded from the database into a CharacterSkinResource and pushes it into
 * the shared skin subject of GamePropertyManager. restoreState subscribes on the io scheduler, so
 * this emission can reach observers on a background thread.
 */
package com.fensalix.waterapp.feature.game;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observer;
import com.fensalix.waterapp.feature.payment.Resource;

final class CharacterSkinPublisher implements Consumer<CharacterSkinEntity> {
    public static final CharacterSkinPublisher INSTANCE = new CharacterSkinPublisher();

    @Override
    public final void accept(CharacterSkinEntity entity) {
        Observer skinObserver = GamePropertyManager.INSTANCE.getCharacterSkinSubject();
        // A null entity throws here, before anything is emitted, so observers never receive a
        // resource that wraps null.
        Intrinsics.checkNotNullExpressionValue(entity, "entity");
        skinObserver.onNext((Object)(new Resource.CharacterSkinResource(entity)));
    }
}
