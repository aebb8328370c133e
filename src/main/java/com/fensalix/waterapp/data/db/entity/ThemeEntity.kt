/*
 * Stores themes in a Room table keyed by gid, with rows built either from a ThemeRestModel or from
 * two built-in rows.
 */
package com.fensalix.waterapp.data.db.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fensalix.waterapp.api.model.ThemeRestModel

@Entity
data class ThemeEntity(
        @PrimaryKey @NonNull var gid: Long,
        @NonNull var locationGid: Long,
        @NonNull var isDefault: Boolean,
        @NonNull var isUnlocked: Boolean = false,
        @NonNull var prefix: String,
        var imageScale:Int = 4
){
        companion object {

                /**
                 * Themes from the server are stored with isDefault true, isUnlocked false and
                 * imageScale 4.
                 */
                fun from(theme: ThemeRestModel) = ThemeEntity(
                        theme.gid,
                        theme.locationGid,
                        true,
                        prefix = theme.prefix
                )

                /**
                 * Of these two seed rows, only the first, with prefix "default", starts unlocked.
                 */
                fun populateDefaults() = listOf(
                        ThemeEntity(1L,1L, true,true,"default"),
                        ThemeEntity(2L,2L, true,false,"suntown")
                )

        }
}
