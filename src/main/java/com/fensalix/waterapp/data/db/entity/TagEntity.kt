/*
 * Describes a tag that syncs with a server. Gson maps the server id, name, color, deletion flag
 * and modified time, while the @Transient local id and sync time stay out of JSON.
 */
package com.fensalix.waterapp.data.db.entity

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime as Timestamp

data class TagEntity(

    @Transient
    override var id: Long? = null,

    @SerializedName("id")
    override var serverId: Long? = null,

    @SerializedName("name")
    override var name: String,

    @SerializedName("color_id")
    override var colorId: Long? = null,

    @SerializedName("is_deleted")
    override var isDeleted: Boolean = false,

    @SerializedName("modified_time")
    override var modifiedTime: Timestamp = Timestamp.now(),

    @Transient
    override var syncTime: Timestamp = Timestamp(0L)

) : ITag
