/*
 * Pairs a token string with a numeric id.
 */
package com.fensalix.waterapp.api.model

data class UserTokenRestModel(val token: String, val id: Long)
