/*
 * Orders tags by modification time, earliest first.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.data.db.entity.TagEntity;
import org.joda.time.DateTime;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class TagModifiedTimeComparator<T> implements Comparator<TagEntity> {
    public static final TagModifiedTimeComparator INSTANCE = new TagModifiedTimeComparator();

    @Override
    public final int compare(TagEntity t1, TagEntity t2) {
        // A null argument on either side throws instead of being sorted to one end.
        if (t1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        DateTime modifiedTime = t1.getModifiedTime();
        if (t2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A tag modified at 09:00 compared with one modified at 10:00 gives a negative result, so
        // it sorts first; equal times give zero.
        return modifiedTime.compareTo(t2.getModifiedTime());
    }
}
