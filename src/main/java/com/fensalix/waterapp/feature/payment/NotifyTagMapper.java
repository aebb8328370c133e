/*
 * RxJava flatMap step that runs after a tag is saved: it passes the tag's id to
 * TagRepository.cancelReminder and re-emits the same tag, unchanged, as a Single.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.entity.TagWithColor;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyTagMapper<T, R> implements Function<TagWithColor, SingleSource<? extends TagWithColor>>
{
    public final Context context;
    
    public NotifyTagMapper(final Context context) {
        this.context = context;
    }
    
    @Override
    public Single<TagWithColor> apply(TagWithColor instance) {
        Intrinsics.checkNotNullParameter(instance, "it");
        final TagRepository repository = TagRepository.INSTANCE;
        final Context context = this.context;
        // The id must already be set by the save step before this runs; a null id throws, which
        // fails the Single.
        final Long id = instance.getId();
        if (id == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        repository.cancelReminder(context, id.longValue());
        return Single.just(instance);
    }
}
