/*
 * The as? cast yields null for anything but a Retrofit HttpException, such as an IOException, and
 * the elvis turns that null into -1.
 */
package com.fensalix.waterapp.feature.payment

import retrofit2.HttpException

/** The code a failed request shows in its error message: the HTTP status, or -1 (no message) for any other failure. */
object ErrorCodeMapper {
    fun toErrorCode(error: Throwable): Int = (error as? HttpException)?.code() ?: -1
}
