package com.fensalix.waterapp.data.db.entity;

import android.content.Context;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.Intrinsics;
import com.fensalix.waterapp.feature.payment.Timestamp;

@SuppressWarnings("WeakerAccess")
public interface ITag {
    String DEFAULT_TAG_NAME_PERSONAL = "Personal";
    String DEFAULT_TAG_NAME_WORK = "Work";
    /**
     * getUnsetTag passes this value as both of its first two TagEntity arguments.
     */
    long UNSET_TAG_ID = 0L;
    Companion companion = Companion.$$INSTANCE;

    Long getId();

    void setId(Long value);
    String getName();

    void setName(String value);
    Long getServerId();

    void setServerId(Long value);
    Timestamp getSyncTime();

    void setSyncTime(Timestamp value);
    Timestamp getModifiedTime();

    void setModifiedTime(Timestamp value);
    boolean isDeleted();

    void setDeleted(boolean value);
    Long getColorId();

    void setColorId(Long value);

    final class Companion {

        public static final String DEFAULT_TAG_NAME_PERSONAL = "Personal";
        public static final String DEFAULT_TAG_NAME_WORK = "Work";
        public static final long UNSET_TAG_ID = 0L;
        public static final Companion $$INSTANCE = new Companion();

        /**
         * Builds a new unset tag on every call, named from the localized R.string.tag_unset and
         * colored with the "default" entry of TAG_COLORS.
         */
        public final TagWithColor getUnsetTag(Context context) {
            Intrinsics.requireParam(context, "context");
            String string = context.getString(R.string.tag_unset);
            Intrinsics.requireValue(string, "context.getString(R.string.tag_unset)");
            // mask 120: the parameters from the fourth on take their defaults
            final TagEntity unsetTagEntity = new TagEntity(
                    UNSET_TAG_ID,
                    UNSET_TAG_ID,
                    string,
                    null,
                    false,
                    null,
                    null,
                    120,
                    null
            );
            final TagWithColor tagWithColor = new TagWithColor(unsetTagEntity);

            // Set color
            TagColorEntity colorEntity = TagColorEntity.companion.getTAG_COLORS().get(TagColorEntity.TAG_COLOR_NAME_DEFAULT);
            // TAG_COLORS always holds "default", so this throws only if that key is dropped from
            // the map.
            if (colorEntity == null) {
                Intrinsics.throwNull();
                throw null;
            }
            tagWithColor.setTagColor(colorEntity);
            return tagWithColor;
        }

        /**
         * The name is the fixed English constant, not a localized string. The second argument is
         * -1 here and -2 for the work tag, so the two defaults differ from each other and from
         * UNSET_TAG_ID (0).
         */
        public final TagWithColor createPersonalTag(Context context) {
            Intrinsics.requireParam(context, "context");
            // mask 121: the first parameter and those from the fourth on take their defaults
            final TagEntity personalTagEntity = new TagEntity(
                    null,
                    -1L,
                    DEFAULT_TAG_NAME_PERSONAL,
                    null,
                    false,
                    null,
                    null,
                    121,
                    null
            );
            final TagWithColor tagWithColor = new TagWithColor(personalTagEntity);
            // Set color
            TagColorEntity colorEntity = TagColorEntity.companion.getTAG_COLORS().get(TagColorEntity.TAG_COLOR_NAME_RED);
            if (colorEntity == null) {
                Intrinsics.throwNull();
                throw null;
            }
            tagWithColor.setTagColor(colorEntity);
            return tagWithColor;
        }

        /**
         * Same shape as createPersonalTag, but with -2 and the "blue" color. Renaming a
         * TAG_COLOR_NAME_* key without updating this lookup makes it throw.
         */
        public final TagWithColor createWorkTag(Context context) {
            Intrinsics.requireParam(context, "context");
            // mask 121: the first parameter and those from the fourth on take their defaults
            final TagEntity workTagEntity = new TagEntity(
                    null,
                    -2L,
                    DEFAULT_TAG_NAME_WORK,
                    null,
                    false,
                    null,
                    null,
                    121,
                    null
            );
            final TagWithColor tagWithColor = new TagWithColor(workTagEntity);
            // Set color
            TagColorEntity colorEntity = TagColorEntity.companion.getTAG_COLORS().get(TagColorEntity.TAG_COLOR_NAME_BLUE);
            if (colorEntity == null) {
                Intrinsics.throwNull();
                throw null;
            }
            tagWithColor.setTagColor(colorEntity);
            return tagWithColor;
        }

    }

}
