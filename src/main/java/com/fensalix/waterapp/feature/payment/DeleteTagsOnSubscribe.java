/*
 * Runs inside an RxJava Completable to delete a collection of tags from the database. For each tag
 * it calls the task DAO's deleteByTagId, then the tag DAO's deleteById, then
 * TagRepository.cancelReminder with the same id. It signals completion only after the whole
 * collection is done. Work happens only when the Completable is subscribed, on whatever scheduler
 * the caller chooses.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.Collection;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteTagsOnSubscribe implements CompletableOnSubscribe
{
    public final WaterDoDatabase database;
    public final Context context;
    public final Collection tags;

    public DeleteTagsOnSubscribe(final Collection tags, final WaterDoDatabase database, final Context context) {
        this.tags = tags;
        this.database = database;
        this.context = context;
    }
    
    @Override
    public final void subscribe(final CompletableEmitter completableEmitter) {
        Intrinsics.checkNotNullParameter(completableEmitter, "it");
        // For each tag, in order: its tasks move to the unset tag, then the tag row goes, then its
        // local data. Nothing is removed for the tag whose id is null.
        for (final TagWithColor tagWithColor : (Collection<TagWithColor>) this.tags) {
            final TaskDao taskDao = this.database.getTaskDao();
            final Long id = tagWithColor.getId();
            // A null id throws from Intrinsics.throwNpe before deleteByTagId runs, which ends the
            // loop: tags earlier in the collection stay deleted, later ones are never processed,
            // and onComplete is not reached.
            if (id == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            taskDao.deleteByTagId(id.longValue());
            final TagDao tagDao = this.database.getTagDao();
            final Long id2 = tagWithColor.getId();
            if (id2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            tagDao.deleteById(id2.longValue());
            final TagRepository instance = TagRepository.INSTANCE;
            final Context context = this.context;
            final Long id3 = tagWithColor.getId();
            if (id3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            instance.cancelReminder(context, id3.longValue());
        }
        completableEmitter.onComplete();
    }
}
