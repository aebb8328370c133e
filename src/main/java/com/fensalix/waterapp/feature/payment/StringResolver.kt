/*
 * Looks a text key up as a string resource name in the app's own package, at call time.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context

/**
 * The content's texts (names, descriptions and lines of locations, characters and items) by the
 * keys the content names, e.g. "character_1_name". The remote-localisation service that would
 * serve them is a stand-in that downloads nothing, so they come from the app's string resources;
 * a key without one shows as itself.
 */
object StringResolver {
    fun resolve(context: Context, key: String): String {
        // getIdentifier returns 0 when no string has that name, so key "x" with no R.string.x
        // gives back "x".
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    fun getString(context: Context, key: String): String = resolve(context, key)
}
