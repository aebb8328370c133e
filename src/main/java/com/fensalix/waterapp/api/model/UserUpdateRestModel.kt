/*
 * Update payload carrying name, optional avatar and a required locale.
 */
package com.fensalix.waterapp.api.model

data class UserUpdateRestModel(val name: String, val avatar: String?, val locale: String)
