/*
 * Saves one tag inside an RxJava Single and emits that same tag object on success.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.TagWithColor;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class SaveTagOnSubscribe<T> implements SingleOnSubscribe<TagWithColor>
{
    public final WaterDoDatabase database;
    public final TagWithColor tag;
    
    public SaveTagOnSubscribe(final TagWithColor tag, final WaterDoDatabase database) {
        this.tag = tag;
        this.database = database;
    }
    
    @Override
    public final void subscribe(final SingleEmitter<TagWithColor> singleEmitter) {
        Intrinsics.checkNotNullParameter(singleEmitter, "it");
        // A null id means the row is new: insert returns the generated id, which is written back
        // onto the tag so later steps see it. A tag that already has an id updates its existing
        // row instead.
        if (this.tag.getId() == null) {
            this.tag.setId(this.database.getTagDao().insert(this.tag.getEntity()));
        }
        else {
            this.database.getTagDao().update(this.tag.getEntity());
        }
        singleEmitter.onSuccess(this.tag);
    }
}
