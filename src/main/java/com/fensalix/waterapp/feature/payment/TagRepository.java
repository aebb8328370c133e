/*
 * Singleton that builds lazy RxJava pipelines for saving and deleting tags; nothing touches the
 * database until the result is subscribed.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.Collection;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class TagRepository {

    public static final TagRepository INSTANCE;

    public final Single<TagWithColor> saveTag(final Context context, final WaterDoDatabase db, final TagWithColor tagWithColor) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(tagWithColor, "tag");
        // Saves first, then calls cancelReminder with the id the save may have just assigned; the
        // Single emits the saved tag.
        final Single<TagWithColor> map = Single.create(new SaveTagOnSubscribe(tagWithColor, db)).flatMap(new NotifyTagMapper(context));
        // The string is only the message used if the result were null.
        Intrinsics.checkNotNullExpressionValue(map, "Single.create<TagWithCol\u2026ust(it)\n                }");
        return map;
    }
    
    public final Completable deleteTags(final Context context, final WaterDoDatabase db, final Collection<TagWithColor> collection) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(collection, "tags");
        // Completes after the last tag, or fails at the first tag with a null id.
        final Completable create = Completable.create(new DeleteTagsOnSubscribe(collection, db, context));
        Intrinsics.checkNotNullExpressionValue(create, "Completable.create {\n   \u2026it.onComplete()\n        }");
        return create;
    }
    
    /**
     * Syncs this tag id through LocalDataSync.
     */
    public final void cancelReminder(final Context context, final long tagId) {
        // Called by both the save and delete pipelines with the tag's id.
        LocalDataSync.INSTANCE.tagChanged(context, tagId);
    }
    
    static {
        INSTANCE = new TagRepository();
    }
}
