/*
 * Describes tag rows and builds the three built-in tags. Each factory wraps a new TagEntity in a
 * TagWithColor and sets its colour afterwards from TagColorEntity's TAG_COLORS map: the unset tag
 * gets the "default" colour, personal gets red and work gets blue. Every call returns a new
 * object, so callers never share one built-in tag instance.
 */
package com.fensalix.waterapp.data.db.entity

import android.content.Context
import com.fensalix.waterapp.china.R
import org.joda.time.DateTime

interface ITag {
    /**
     * Nullable: the personal and work defaults are built with null here, while the unset tag gets
     * UNSET_TAG_ID.
     */
    var id: Long?

    var name: String

    /**
     * The built-in tags carry fixed values here: 0 for the unset tag, -1 for personal and -2 for
     * work.
     */
    var serverId: Long?

    var syncTime: DateTime

    var modifiedTime: DateTime

    var isDeleted: Boolean

    var colorId: Long?

    companion object {
        const val DEFAULT_TAG_NAME_PERSONAL = "Personal"
        const val DEFAULT_TAG_NAME_WORK = "Work"
        /**
         * getUnsetTag passes this value as both its id and its server id.
         */
        const val UNSET_TAG_ID = 0L

        /**
         * Builds a new unset tag on every call, named from the localized R.string.tag_unset and
         * colored with the "default" entry of TAG_COLORS.
         */
        fun getUnsetTag(context: Context): TagWithColor {
            val unsetTagEntity = TagEntity(UNSET_TAG_ID, UNSET_TAG_ID, context.getString(R.string.tag_unset))
            val tagWithColor = TagWithColor(unsetTagEntity)
            // TAG_COLORS always holds "default", so this throws only if that key is dropped from
            // the map.
            tagWithColor.tagColor = TagColorEntity.companion.getTAG_COLORS()[TagColorEntity.TAG_COLOR_NAME_DEFAULT]!!
            return tagWithColor
        }

        /**
         * The name is the fixed English constant, not a localized string. The server id is -1
         * here and -2 for the work tag, so the two defaults differ from each other and from
         * UNSET_TAG_ID (0).
         */
        fun createPersonalTag(context: Context): TagWithColor {
            val tagWithColor = TagWithColor(TagEntity(null, -1L, DEFAULT_TAG_NAME_PERSONAL))
            tagWithColor.tagColor = TagColorEntity.companion.getTAG_COLORS()[TagColorEntity.TAG_COLOR_NAME_RED]!!
            return tagWithColor
        }

        /**
         * Same shape as createPersonalTag, but with -2 and the "blue" color. Renaming a
         * TAG_COLOR_NAME_* key without updating this lookup makes it throw.
         */
        fun createWorkTag(context: Context): TagWithColor {
            val tagWithColor = TagWithColor(TagEntity(null, -2L, DEFAULT_TAG_NAME_WORK))
            tagWithColor.tagColor = TagColorEntity.companion.getTAG_COLORS()[TagColorEntity.TAG_COLOR_NAME_BLUE]!!
            return tagWithColor
        }
    }
}
