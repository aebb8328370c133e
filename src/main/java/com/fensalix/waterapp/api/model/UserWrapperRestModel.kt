/*
 * Nests a UserCreateRestModel under a single user key when serialized.
 */
package com.fensalix.waterapp.api.model

data class UserWrapperRestModel(val user: UserCreateRestModel)
