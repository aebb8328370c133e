/*
 * Builds the lookup table behind TagColorEntity.Companion.getTAG_COLORS: a HashMap from each of
 * the seven tag color names to a new TagColorEntity with that name and an id from 0 to 6. The lazy
 * delegate in TagColorEntity calls invoke only on first access.
 */
package com.fensalix.waterapp.data.db.entity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class TagColorEntity$Companion$TAG_COLORS$2 extends Lambda<HashMap<String, TagColorEntity>>
        implements Function0<HashMap<String, TagColorEntity>> {
    public static final TagColorEntity$Companion$TAG_COLORS$2 INSTANCE = new TagColorEntity$Companion$TAG_COLORS$2();

    @Override
    public final HashMap<String, TagColorEntity> invoke() {
        HashMap<String, TagColorEntity> mList = new HashMap<>();
        mList.put("default", new TagColorEntity(0L, "default"));
        mList.put("blue", new TagColorEntity(1L, "blue"));
        mList.put("deep blue", new TagColorEntity(2L, "deep blue"));
        mList.put("green", new TagColorEntity(3L, "green"));
        mList.put("red", new TagColorEntity(4L, "red"));
        mList.put("orange", new TagColorEntity(5L, "orange"));
        mList.put("purple", new TagColorEntity(6L, "purple"));
        return mList;
    }

    public TagColorEntity$Companion$TAG_COLORS$2() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }
}
